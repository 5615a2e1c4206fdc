/*
 * Static helpers for the download flow: they fetch app metadata from a JSON endpoint, choose local
 * storage paths, start downloads on the UI thread, and hand a finished APK to an installer.
 * installOrFallback is where ApkDownloadThread ends after a complete download. downloadFlag is a
 * counter shared with CheckDownloadTask.
 */
package com.selnolia.ui.down;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.lordelia.gl.TarotRenderer;
import com.evnozo.Engine;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.MarketSoftInfo;
import com.selnolia.ui.appinfo.SoftDownloadDao;
import com.selnolia.ui.db.DaoProvider;
import com.selnolia.ui.tool.NetworkUtils;
import com.selnolia.ui.tool.AppIconLoader;
import com.selnolia.ui.tool.AppLauncher;

import java.io.File;

import org.json.JSONObject;

public class ApkUtils {
	/**
	 * Each checkDownloadAsync call increments this. A CheckDownloadTask delivers its result only
	 * if the counter is unchanged since it started.
	 */
	public static int downloadFlag = 0;

	/**
	 * Ad icons are fetched with false and 0, other icons with true and 360000; any exception
	 * yields null.
	 */
	public static Bitmap loadIcon(String url, boolean isAd) {
		Bitmap image = null;
		try {
			if (isAd)
				image = AppIconLoader.downloadBitmap(url, false, 0);
			else
				image = AppIconLoader.downloadBitmap(url, true, 360000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Returns null for an empty URL, an empty reply, a status other than 1, or any missing or
	 * non-numeric field, since every exception is caught. Numeric fields arrive as strings.
	 */
	public static MarketSoftInfo parseApkInfo(String url) {
		if ((url != null) && (!url.equals(""))) {
			String result = null;
			try {
				result = NetworkUtils.httpGet(url);
				System.out.println("dev  apk infor = " + result);
				if ((result == null) || (result.equals("")))
					return null;
				JSONObject obj = new JSONObject(result);
				if (obj.getInt("status") != 1)
					return null;
				JSONObject json = obj.getJSONObject("data");
				MarketSoftInfo info = new MarketSoftInfo();
				info.setId(Integer.valueOf(json.getString("id")).intValue());
				info.setName(json.getString("name"));
				info.setVersion(json.getString("version"));
				info.setCode(json.getString("code"));
				info.setSdk(Integer.valueOf(json.getString("sdk")).intValue());
				info.setPackageName(json.getString("package"));
				info.setIcon(json.getString("icon"));
				info.setPublishTime(json.getString("time"));
				info.setSize(json.getString("size"));
				info.setDeveloper(json.getString("develope"));
				info.setRemark(json.getString("remark"));
				info.setCount(Integer.valueOf(json.getString("count")).intValue());
				info.setAvg(Integer.valueOf(json.getString("avg")).intValue());
				info.setUrl(json.getString("download"));
				return info;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Creates both directory levels on external storage and returns the inner one with a trailing
	 * slash, or returns null when storage is not mounted.
	 */
	public static String getApkDir(Context context) {
		if (Environment.getExternalStorageState().equals("mounted")) {
			File rootDir = Environment.getExternalStorageDirectory();

			String rootPath = rootDir.toString() + "/apkdownsoft";
			File root = new File(rootPath);
			if (!root.exists())
				root.mkdirs();
			AppLauncher.makeExecutable(rootPath);

			String dirPath = rootDir.toString() + "/apkdownsoft/downsoft_apk";
			File dir = new File(dirPath);
			if (!dir.exists())
				dir.mkdirs();
			AppLauncher.makeExecutable(dirPath);

			return rootDir.toString() + "/apkdownsoft/downsoft_apk/";
		}
		return null;
	}

	/**
	 * For a URL ending in "/files/App.APK" the type is "apk", the name is "App", and the result is
	 * the download directory plus "App.apk". If there is no dot after the last slash, substring
	 * throws and null is returned.
	 */
	public static String getDownloadPath(String url, Context context) {
		String localFilePath = null;
		try {
			String[] info = new String[2];

			String fileName = null;
			int index = url.lastIndexOf(".");
			int length = url.length();
			String type = url.substring(index + 1, length).toLowerCase();
			int last = url.lastIndexOf("/");
			String name = url.substring(last + 1, index);
			info[0] = type;
			info[1] = name;

			fileName = info[1] + "." + info[0];

			String basePath = getApkDir(context);
			if (basePath == null)
				return null;

			localFilePath = basePath + fileName;
			File baseDir = new File(basePath);
			if (!baseDir.exists())
				baseDir.mkdirs();
			AppLauncher.makeExecutable(basePath);
			AppLauncher.makeExecutable(localFilePath);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return localFilePath;
	}

	/**
	 * AddDownloadTask runs on the HomeActivity UI thread, so the database insert and the
	 * pending-map update happen there before the executor takes over.
	 */
	public static void startDownloadOnUi(Context context, MarketSoftInfo apkInfo) {
		HomeActivity.instance.runOnUiThread(new AddDownloadTask(context, apkInfo));
	}

	public static void openMarket(Context context, String packageName) {
		try {
			Intent intent = new Intent();
			Uri uri = Uri.parse("market://details?id=" + packageName);
			intent.setAction("android.intent.action.VIEW");
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void checkDownloadAsync(AppInfo appInfo) {
		TarotRenderer renderer = (TarotRenderer) Engine.getInstance();
		renderer.addMainScene();
		downloadFlag += 1;
		new Thread(new CheckDownloadTask(appInfo, renderer)).start();
	}

	public static void openApkInstaller(File file, Context context) {
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setAction("android.intent.action.VIEW");
		localIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(localIntent);
	}

	/**
	 * Starts HitInstallAPKService so it can arm a timeout for the package, then broadcasts the
	 * file path. A null package name is sent as an empty string.
	 */
	public static void hitInstallApk(File file, Context context, String packageName) {
		if (packageName == null)
			packageName = "";
		Intent i = new Intent(context, HitInstallAPKService.class);
		// 启动安装服务，跟踪安装进度
		i.putExtra("pName", packageName);
		context.startService(i);
		System.out.println("hitInstallApk---");
		Intent installIntent = new Intent();
		installIntent.setAction("install_apk_receiver.action");
		installIntent.putExtra("installPath", file.getAbsolutePath());
		context.sendBroadcast(installIntent);
	}

	// 安装或者回退
	public static void installOrFallback(File file, Context context, String packageName, boolean autoInstall) {
		// When autoInstall is false, state 3 is set only if a package name is given, and the
		// system installer opens. When it is true, state 7 and the broadcast route are used if
		// "com.android.install.apk" is launchable; otherwise state 3 and the system installer are
		// used. A missing file does nothing.
		try {
			if (file.exists()) {
				if (!autoInstall) {
					if (packageName != null) {
						SoftDownloadDao dbHelper = DaoProvider.getSoftDao(context);
						MarketSoftInfo softInfo = (MarketSoftInfo) DownAPKService.pendingApks
								.get(packageName);
						dbHelper.updateState(packageName, 3);
						if (softInfo != null)
							softInfo.setState(3);
					}
					openApkInstaller(file, context); // 弹出安装窗口
				} else {
					SoftDownloadDao dbHelper = DaoProvider.getSoftDao(context);
					MarketSoftInfo softInfo = (MarketSoftInfo) DownAPKService.pendingApks
							.get(packageName);
					boolean hitInstall = AppLauncher.isPackageLaunchable(context,
							"com.android.install.apk");
					if (hitInstall) {
						dbHelper.updateState(packageName, 7);
						if (softInfo != null)
							softInfo.setState(7);
						hitInstallApk(file, context, packageName);
					} else {
						dbHelper.updateState(packageName, 3);
						if (softInfo != null)
							softInfo.setState(3);
						openApkInstaller(file, context);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
