/*
 * A background service that owns two shared maps: apkCache is cleared on each creation, and
 * pendingApks is reloaded from the database on a new thread by every start command.
 */
package com.selnolia.ui.down;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selnolia.ui.appinfo.SoftDownloadDao;
import com.selnolia.ui.db.DaoProvider;

import java.util.HashMap;

public class DownAPKService extends Service {
	/**
	 * Stays null until that load finishes or AddDownloadTask creates it.
	 */
	public static HashMap pendingApks = null;
	public static HashMap apkCache = new HashMap();
	public SoftDownloadDao dbHelper = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		dbHelper = DaoProvider.getSoftDao(this);
		apkCache.clear();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Thread thread = new Thread(new LoadApkListTask(this));//调用后台进程线程
		thread.start();
		return super.onStartCommand(intent, flags, startId);
	}
}
