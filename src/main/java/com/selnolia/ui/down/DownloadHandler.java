/*
 * Shows a toast on the download thread's context: code 0 for a download cut off by the network, 1
 * for low phone memory, 2 for a failed install. Other codes are ignored.
 */
package com.selnolia.ui.down;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadHandler extends Handler {
	final ApkDownloadThread downloadThread;

	DownloadHandler(ApkDownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(this.downloadThread.context, "由于网络原因，下载被中断...", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(this.downloadThread.context, "手机内存不足,请释放内存..", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this.downloadThread.context, "安装失败。请重新下载...", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
