/*
 * Tracks installs handed off by ApkUtils.hitInstallApk. Each start with a package name known to
 * the database arms a two-minute InstallTimeoutTask, stored in timerTasks by package name.
 * InstallSuccessReceiver cancels that task when a success broadcast arrives; otherwise the timeout
 * moves state 7 to 8. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.selnolia.ui.down;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.selnolia.ui.appinfo.SoftDownloadDao;
import com.selnolia.ui.db.DaoProvider;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class HitInstallAPKService extends Service {
	public SoftDownloadDao dbHelper = null;
	/**
	 * Shared with the receiver and the timeout task; it holds at most one task per package.
	 */
	public HashMap timerTasks;
	Handler handler;
	BroadcastReceiver installReceiver;

	public HitInstallAPKService() {
		this.dbHelper = null;
		this.timerTasks = new HashMap();
		this.handler = new HitInstallHandler(this);
		this.installReceiver = new InstallSuccessReceiver(this);
	}

	private void registerInstallReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kiui7.install.success.action");
		registerReceiver(installReceiver, filter);
	}

	/**
	 * A repeat request for the same package cancels the earlier task, so only the newest fires,
	 * 120000 ms after scheduling, each on its own Timer.
	 */
	private void scheduleTimeout(String packageName) {
		try {
			InstallTimeoutTask task = new InstallTimeoutTask(this, packageName);
			if (timerTasks.containsKey(packageName)) {
				TimerTask old = (TimerTask) timerTasks.get(packageName);
				timerTasks.remove(packageName);
				if (old != null)
					old.cancel();
			}
			timerTasks.put(packageName, task);
			new Timer().schedule(task, 120000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		dbHelper = DaoProvider.getSoftDao(this);
		registerInstallReceiver();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(installReceiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String pName = intent.getStringExtra("pName");
			if (pName != null && dbHelper.isExists(pName))
				scheduleTimeout(pName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
