/*
 * Reads and writes typed values in one private SharedPreferences file through static helpers; each
 * call looks the file up again from the given Context, and each put commits before returning. The
 * getValue and putValue overloads only forward, with the compiler picking the typed method from
 * the static type of the default or the value.
 */
package com.selnolia.ui.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's one SharedPreferences file. Every key of the app is read and written here.
 */
public class PrefsUtil {

	/**
	 * Renaming this file leaves every stored key behind in the old file, so each read would fall
	 * back to its default.
	 */
	static final String PREFS_NAME = "selnolia_ui";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// commit writes synchronously on the calling thread; the boolean success result it returns
		// is dropped.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean getValue(Context context, String key, boolean defValue) {
		return getBoolean(context, key, defValue);
	}

	/**
	 * getValue(ctx, key, 0) lands here, while getValue(ctx, key, false) reads a boolean instead.
	 */
	public static int getValue(Context context, String key, int defValue) {
		return getInt(context, key, defValue);
	}

	public static String getValue(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static void putValue(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static void putValue(Context context, String key, int value) {
		putInt(context, key, value);
	}

	public static void putValue(Context context, String key, String value) {
		putString(context, key, value);
	}

}
