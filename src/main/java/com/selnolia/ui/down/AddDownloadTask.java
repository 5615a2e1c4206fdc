/*
 * Queues one app for download: sets its state to 1, records it in the database and in the shared
 * pending map keyed by package name, and hands the map's entry to the download executor.
 */
package com.selnolia.ui.down;

import android.content.Context;

import com.selnolia.ui.appinfo.MarketSoftInfo;
import com.selnolia.ui.appinfo.SoftDownloadDao;
import com.selnolia.ui.db.DaoProvider;

import java.util.HashMap;

class AddDownloadTask implements Runnable {
	private final Context context;
	private final MarketSoftInfo apkInfo;

	AddDownloadTask(Context context, MarketSoftInfo apkInfo) {
		this.context = context;
		this.apkInfo = apkInfo;
	}

	@Override
	public void run() {
		SoftDownloadDao dbHelper = DaoProvider.getSoftDao(this.context);
		this.apkInfo.setState(1);
		if (DownAPKService.pendingApks == null) {
			DownAPKService.pendingApks = new HashMap();
		}
		MarketSoftInfo softInfo = null;
		// A package that is already pending keeps its existing map object and only has its stored
		// state reset to 1. The download then runs on the object that other code already holds,
		// not on the new one.
		if (!DownAPKService.pendingApks.containsKey(this.apkInfo.getPackageName())) {
			dbHelper.insertSoft(this.apkInfo);
			DownAPKService.pendingApks.put(this.apkInfo.getPackageName(), this.apkInfo);
			softInfo = this.apkInfo;
		} else {
			dbHelper.updateState(this.apkInfo.getPackageName(), 1);
			softInfo = (MarketSoftInfo) DownAPKService.pendingApks.get(this.apkInfo.getPackageName());
		}
		DownloadExecutor.startDownload(this.context, softInfo);
	}
}
