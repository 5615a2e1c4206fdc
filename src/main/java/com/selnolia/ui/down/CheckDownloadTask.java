/*
 * Looks up one app's metadata by the soft id of an AppInfo's action. It serves the result from
 * DownAPKService.apkCache or fetches and caches it, then passes it, or null on failure, to the
 * renderer.
 */
package com.selnolia.ui.down;

import com.lordelia.gl.TarotRenderer;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.MarketSoftInfo;

class CheckDownloadTask implements Runnable {
	private final TarotRenderer callback;
	private final AppInfo request;

	CheckDownloadTask(AppInfo appInfo, TarotRenderer tarotRenderer) {
		this.request = appInfo;
		this.callback = tarotRenderer;
	}

	@Override
	public void run() {
		int pFlag = ApkUtils.downloadFlag;
		MarketSoftInfo apkInfo = null;
		try {
			String url = null;
			int mid = this.request.getAction().getSoftId();
			if (DownAPKService.apkCache.containsKey(mid)) {
				apkInfo = (MarketSoftInfo) DownAPKService.apkCache.get(mid);
			} else {
				url = "https://" + System.getProperty("selnolia.appstore.host", "api.appstore.example") + "/api.php?m=Apk&a=getApk&id=" + mid;
				apkInfo = ApkUtils.parseApkInfo(url);
				if (apkInfo != null) {
					DownAPKService.apkCache.put(mid, apkInfo);
				}
			}
		} catch (Exception e) {
			apkInfo = null;
			e.printStackTrace();
		}
		System.out.println("dev--pFlag=" + pFlag + "  DOWNSOFTFLAG=" + ApkUtils.downloadFlag);
		// Any checkDownloadAsync call since this task began changes downloadFlag, and this older
		// result is then dropped.
		if (pFlag == ApkUtils.downloadFlag)
			this.callback.setMarketInfo(apkInfo);
	}
}
