/*
 * Static helpers that start other apps from the home screen and handle what follows a launch.
 * launchItem checks that the package has a launch intent and reads its lock record. It then either
 * shows the lock dialog or passes the payload to dispatchLaunch. dispatchLaunch builds an activity
 * or broadcast intent from the payload code, copies in the extras, starts it, schedules
 * ResetFlagTask and stops music. AppConfig.showClock is shared state: it is cleared when a launch
 * begins and set back to true on each failure path, or one second after a successful dispatch. The
 * open* helpers check launchability first, and the rest cover toasts, URLs, URL encoding and
 * chmod.
 */
package com.selnolia.ui.tool;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.ExtraPayload;
import com.selnolia.ui.db.DaoProvider;
import com.selnolia.ui.db.LockDao;
import com.selnolia.ui.db.LockInfo;

public class AppLauncher {
	
	/**
	 * Created on the first launchItem call from the Context passed then, and reused for every
	 * later lock lookup.
	 */
	private static LockDao lockDao = null;
	
	/**
	 * Launching one of these packages does not stop music; see stopMusicUnlessListed.
	 */
	public static String[] musicPackages=new String[]{
		"com.kiui7.set",
		"com.selnolia.weather",
		"com.selnolia.fileexplorer",
		"com.selnolia.imageplayer",
		"com.selnolia.audioplayer",
		"com.kaiboer.fm",
		};
	
	// Percent-encodes every character above Latin-1 as its UTF-8 bytes
	public static String urlEncode(String string) {
		// Example: "中" (U+4E2D) becomes its UTF-8 bytes E4 B8 AD, giving "%E4%B8%AD". ASCII and
		// Latin-1 characters such as a space or "é" are copied unchanged.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			if (c >= 0 && c <= 255) {
				buffer.append(c);
			} else {
				byte[] b;
				// a character outside the basic plane is its two surrogates together
				int next = string.offsetByCodePoints(i, 1);
				try {
					b = string.substring(i, next).getBytes("utf-8");
				}
				catch (Exception ex) {
					// When encoding fails, the character is dropped from the output instead of
					// being encoded.
					b = new byte[0];
				}
				for (int j = 0; j < b.length; j++) {
					// Java bytes are signed, so adding 256 maps -28 to 228, which is hex E4. Every
					// byte of a multi-byte UTF-8 sequence is at least 0x80, so each one always
					// gives two hex digits.
					int k = b[j];
					if (k < 0)
						k += 256;
					buffer.append("%" + Integer.toHexString(k).toUpperCase());
				}
				// Sets i to the last unit consumed so that the loop increment lands on the next
				// code point. For a surrogate pair, this skips the low surrogate.
				i = next - 1;
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Like the other open* helpers, does nothing when the package has no launcher entry. Otherwise
	 * it goes through launchItem, so the lock check applies.
	 */
	public static void launchWeatherApp(){
		if(isPackageLaunchable(HomeActivity.instance, "com.selnolia.weather")){
			AppLauncher.launchItem(HomeActivity.instance, new ExtraPayload("com.selnolia.weather", 0));
		}
	}
	
	/**
	 * Sends two broadcasts: first the media player stop action carrying key 0, then the radio stop
	 * action with no extras.
	 */
	public static void sendStopMusicBroadcast(Context context){
		Intent stopIntent = new Intent(
				"com.kaiboer.gl.mediaplayer.stopmusic.action");
		stopIntent.putExtra("key", 0);
		context.sendBroadcast(stopIntent);
		Intent stopIntentRadio = new Intent("com.kaiboer.fm.music_stop");
		context.sendBroadcast(stopIntentRadio);
	}
	
	public static void launchItem(Context context, ExtraPayload payload) {
		try {
			// showClock stays false while the launch is in progress and returns to true on each
			// failure path here, or from ResetFlagTask after dispatchLaunch. When the lock dialog
			// is shown instead, it is left false.
			AppConfig.showClock = false;
			Intent launcher = context.getPackageManager()
					.getLaunchIntentForPackage(payload.getKey());
			// A package without a launch intent is never dispatched, even for payload codes whose
			// dispatch does not use that intent.
			if (launcher != null) {

				if (lockDao == null) {
					lockDao = DaoProvider
							.getLockDao(context);
				}
				LockInfo item = lockDao
						.getLock(payload.getKey());
				if (item != null) {
					// A flag of "0" sends the launch through the lock dialog (showAppLockDialog) instead of starting it.
					// Any other flag, or no record at all, launches at once.
					if (item.getFlag().equals("0")) {
						HomeActivity.instance.lockDialogHelper.showAppLockDialog(payload);
					} else {
						dispatchLaunch(context, payload);
					}
				} else {
					dispatchLaunch(context, payload);
				}
			} else {
				AppConfig.showClock = true;
			}
		} catch (Exception e) {
			AppConfig.showClock = true;
		}
	}
	
	/**
	 * With next true, the gravity stays at the Toast default and x and y are ignored. With next
	 * false, the toast sits bottom-centred, offset by x and y.
	 */
	public static void showToast(Context mContext, String toastString,
			int x, int y, boolean next) {
		Toast toast = new Toast(mContext);
		if (!next) {
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y);
		}
		toast.setDuration(Toast.LENGTH_SHORT);
		View toastView = LayoutInflater.from(mContext).inflate(
				R.layout.msg_toast, null);
		TextView infoText = (TextView) toastView
				.findViewById(R.id.msg_toast_text);
		infoText.setText(toastString);
		toast.setView(toastView);
		toast.show();
	}
	
	public static void startIntent(Intent intent, Context context) {
		// The context must be an Activity; any other Context makes this cast throw. dispatchLaunch
		// catches that and ends with showClock true.
		Activity a = (Activity) context;
		a.startActivity(intent);
	}
	
	public static void openSettingsApp(ExtraPayload payload) {
		// A null payload becomes a plain code-0 launch of the settings package. If that package
		// cannot be launched, the system Settings screen opens instead and the payload is ignored.
		if (AppLauncher.isPackageLaunchable(HomeActivity.instance, "com.kiui7.set")) {
			if (payload == null) {
				payload = new ExtraPayload("com.kiui7.set", 0);
			}
			AppLauncher.launchItem(HomeActivity.instance, payload);
		}else{
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			if (null != intent) {
				AppLauncher.startIntent(intent, HomeActivity.instance);
			}
		}
	}
	
	public static void logDebug(String name, String className, String logString) {
		System.out.println(name + "--String--" + className + "----->" + logString);
	}
	
	/**
	 * Returns true only when the package has a launcher entry. An installed package without one
	 * returns false, unlike isPackageInstalled.
	 */
	public static boolean isPackageLaunchable(Context context, String packageName) {
		if (packageName != null) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent != null) {
				return true;
			}
		}
		return false;
	}
	
	public static void openPlayStore() {
		if (isPackageLaunchable(HomeActivity.instance, "com.android.vending")) {
			AppLauncher.launchItem(HomeActivity.instance, new ExtraPayload("com.android.vending", 0));
		}
	}
	
	public static void dispatchLaunch(Context context, ExtraPayload payload) {
		try {
			if (payload == null) {
				AppConfig.showClock = true;
			}else {
				Intent intent = null;
				boolean activity = true;
				// The code selects how the intent is built. 0 is a plain launch of the key
				// package. 1 is an intent for the text action, but only when the key package is
				// launchable or installed. 2 is the key launch intent with its action replaced by
				// a non-blank text. 3 is an explicit component of key and label, when key is
				// installed. 4 is a broadcast of the text action, with no package check. A blank
				// text or label leaves the intent null.
				switch (payload.getCode()) {
				case 0:
					activity = true;
					intent = context.getPackageManager().getLaunchIntentForPackage(payload.getKey());
					break;
				case 1:
					activity = true;
					if (isPackageLaunchable(HomeActivity.instance, payload.getKey()) 
							|| isPackageInstalled(HomeActivity.instance, payload.getKey())) {
						if (payload.getText() != null && !payload.getText().trim().equals("")) {
						 intent = new Intent(payload.getText());
						}
					}
					break;
				case 2:
					activity = true;
					intent = context.getPackageManager().getLaunchIntentForPackage(payload.getKey());
					if (intent != null) {
						if (payload.getText() == null || payload.getText().trim().equals("")) {
						}else {
							intent.setAction(payload.getText());
						}
					}
					break;
				case 3:
					activity = true;
					if (isPackageInstalled(context, payload.getKey())) {
						if (payload.getLabel() == null || payload.getLabel().trim().equals("")) {
						}else {
							intent = new Intent();
							intent.setComponent(new ComponentName(payload.getKey(), payload.getLabel()));
						}
					}
					break;
				case 4:
					// code 4 is delivered as a broadcast instead of an activity
					activity = false;
					if (payload.getText() == null || payload.getText().trim().equals("")) {
					}else {
						intent = new Intent(payload.getText());
					}
					break;
				default:
					activity = true;
					intent = null;
					break;
				}
				// A null intent at this point (from an unknown code, blank text or label, or a
				// missing package) ends the launch with showClock restored.
				if (intent != null) {
					if (payload.getBundle() != null) {
						intent.putExtras(payload.getBundle());
					}
					// Each pair is a pair of parallel arrays of extra names and values, and the
					// loop runs over the name array. The value array must therefore be at least as
					// long; otherwise the index exception is caught and showClock is set to true.
					// Example: strings {"a","b"} with names {"x","y"} adds the extras a=x and b=y.
					if ((payload.getStrings() != null) && (payload.getNames() != null)) {
						for (int i = 0; i < payload.getStrings().length; i++) {
							intent.putExtra(payload.getStrings()[i], payload.getNames()[i]);
						}
					}
					if ((payload.getValues() != null) && (payload.getInts() != null)) {
						for (int i2 = 0; i2 < payload.getValues().length; i2++) {
							intent.putExtra(payload.getValues()[i2], payload.getInts()[i2]);
						}
					}
					if ((payload.getTitles() != null) && (payload.getFloats() != null)) {
						for (int i3 = 0; i3 < payload.getTitles().length; i3++) {
							intent.putExtra(payload.getTitles()[i3], payload.getFloats()[i3]);
						}
					}
					if ((payload.getItems() != null) && (payload.getDoubles() != null)) {
						for (int i4 = 0; i4 < payload.getItems().length; i4++) {
							intent.putExtra(payload.getItems()[i4], payload.getDoubles()[i4]);
						}
					}
					if ((payload.getLabels() != null) && (payload.getFlags() != null)) {
						for (int i5 = 0; i5 < payload.getLabels().length; i5++) {
							intent.putExtra(payload.getLabels()[i5], payload.getFlags()[i5]);
						}
					}
					// Only activity launches are counted through recordClick; broadcasts are not.
					if (activity) {
						// The click is recorded before startActivity, so it is counted even if
						// starting the activity then fails.
						DaoProvider
								.getAppDao(context).recordClick(payload.getKey());
						AppLauncher.startIntent(intent, context);
					}else {
						context.sendBroadcast(intent);
					}
					// ResetFlagTask runs on its own thread and sets showClock back to true one
					// second later.
					Thread t = new Thread(new ResetFlagTask());
					t.start();
					stopMusicUnlessListed(context, payload.getKey());
				}else {
					AppConfig.showClock = true;
				}
			}
		} catch (Exception e) {
			AppConfig.showClock = true;
		}
	}
	
	public static void makeExecutable(String path) {
		// Runs chmod 777 on the path without waiting for the process to finish. A failure to start
		// it is only printed.
		String[] commandarray = { "chmod", "777", path };
		try {
			System.out.println("path======");
			Runtime.getRuntime().exec(commandarray);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getPackageInfo throws for an unknown package. That exception is caught, info stays null, and
	 * the method returns false.
	 */
	public static boolean isPackageInstalled(Context context,String packageName) {
		PackageInfo info = null;
		if (packageName != null) {
			try {
				info = context.getPackageManager().getPackageInfo(packageName,
						0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info != null;
	}
	
	public static void openHdmiRecorder() {
		if (isPackageLaunchable(HomeActivity.instance, "com.selnolia.hdmi.recorder")) {
			launchItem(HomeActivity.instance, new ExtraPayload("com.selnolia.hdmi.recorder", 0));
		}
	}
	
	public static void launchPackage(Context context, String name) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(name);
            if (intent != null) {
            	// The "Install_hit_pg" preference is cleared only when a launch intent exists, and
            	// before the activity starts.
            	PrefsUtil.putBoolean(context, "Install_hit_pg", false);
            	context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	public static void openUrl(String url) {
		try {
		    // Any failure here, such as no app handling the URI or HomeActivity.instance being
		    // null, is printed and swallowed.
		    Uri uri = Uri.parse(url);
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    HomeActivity.instance.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void openCleaner() {
		if (isPackageLaunchable(HomeActivity.instance, "com.selnolia.clear")) {
			launchItem(HomeActivity.instance, new ExtraPayload("com.selnolia.clear", 0));
		}
	}
	// Stops music playback when the launched package is not in musicPackages
	private static void stopMusicUnlessListed(Context context,String key) {
		// Example: key "com.kaiboer.fm" is in the list, so nothing is sent. "com.android.vending"
		// is not, so both stop broadcasts go out.
		boolean stopMusic=true;
		for (int i=0;i<musicPackages.length;i++) {
			if (musicPackages[i].equals(key)) {
				stopMusic=false;
				break;
			}
		}
		if (stopMusic) {
			sendStopMusicBroadcast(context);
		}
	}
	public static void openOtaUpdate() {
		if (isPackageLaunchable(HomeActivity.instance, "com.selnolia.ota.update")) {
			launchItem(HomeActivity.instance, new ExtraPayload("com.selnolia.ota.update", 0));
		}
	}
	
	
}
