package com.selnolia.update;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the vendor's checker, which is not part of this build. It checks the bundled theme
 * images against their expected MD5 values (a mismatch is only logged), and tells whether this
 * device is one of the group-A models (those with an HDMI input) named in GROUP_A_MODELS.
 */
public class PermissionChecker {

	private static final String TAG = "PermissionChecker";

	// Build.MODEL values of group A
	static final String[] GROUP_A_MODELS = { "SELNOLIA-A1", "SELNOLIA-A2" };

	public PermissionChecker(Activity activity) {
	}

	/**
	 * Hashes each drawable's raw bytes with MD5 and compares the hex text with the string at the
	 * same index. A mismatch, or a drawable that cannot be read, is only logged.
	 */
	public void verify(Activity activity, int[] drawableIds, String[] md5Hex) {
		for (int i = 0; i < drawableIds.length; i++) {
			try {
				String actual = md5Of(activity, drawableIds[i]);
				if (!actual.equalsIgnoreCase(md5Hex[i])) {
					Log.w(TAG, "theme image " + i + " has MD5 " + actual + ", expected " + md5Hex[i]);
				}
			} catch (Exception e) {
				Log.w(TAG, "theme image " + i + " could not be checked", e);
			}
		}
	}

	private static String md5Of(Activity activity, int resId) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = activity.getResources().openRawResource(resId);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public static boolean isModelInGroupA() {
		for (String model : GROUP_A_MODELS) {
			if (model.equals(Build.MODEL)) {
				return true;
			}
		}
		return false;
	}
}
