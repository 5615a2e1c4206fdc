/*
 * Runs downloads on a shared pool of three threads created on first use, so at most three download
 * at once through it. Returns the worker, or null if construction or submission fails.
 */
package com.selnolia.ui.down;

import android.content.Context;

import com.selnolia.ui.appinfo.MarketSoftInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadExecutor {
	public static ExecutorService executor = null;

	public static ApkDownloadThread startDownload(Context context, MarketSoftInfo softInfo) {
		ApkDownloadThread worker = null;
		try {
			worker = new ApkDownloadThread(context, softInfo);
			getExecutor().execute(worker);
		} catch (Exception e) {
			e.printStackTrace();
			worker = null;
		}
		return worker;
	}

	public static ExecutorService getExecutor() {
		if (executor == null)
			executor = Executors.newFixedThreadPool(3);
		return executor;
	}
}
