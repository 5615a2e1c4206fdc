/*
 * Reports a finished download to the app-store server with one GET carrying the download id; the
 * reply is only printed and exceptions are ignored.
 */
package com.selnolia.ui.down;

import com.selnolia.ui.tool.NetworkUtils;

class UpdateRecordTask implements Runnable {
	final ApkDownloadThread downloadThread;

	UpdateRecordTask(ApkDownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	@Override
	public void run() {
		try {
			String output = NetworkUtils.httpGet("https://" + System.getProperty("selnolia.appstore.host", "api.appstore.example") + "/api.php?m=Apk&a=updateApk&mid="
					+ this.downloadThread.downId);
			System.out.println("dev --  sumb  record  result = " + output);
		} catch (Exception e) {
		}
	}
}
