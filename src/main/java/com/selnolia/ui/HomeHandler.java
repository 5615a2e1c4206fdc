/*
 * Handles the activity's delayed work on the main looper, since it is created while the activity's
 * fields are set up. Message 0 launches the startup app once per process, message 1 runs the
 * startup task, and message 2 focuses the tarot view.
 */
package com.selnolia.ui;

import android.os.Handler;
import android.os.Message;

import com.selnolia.ui.tool.AppManager;

class HomeHandler extends Handler {

	final HomeActivity activity;
	HomeHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (HomeActivity.firstRun) {
				AppManager.launchStartupApp(activity);
			}
			HomeActivity.firstRun = false;
			break;
		case 1:
			activity.runStartupTask();
			break;
		case 2:
			if(activity.tarotView!=null){
				activity.tarotView.requestFocus();
			}
			break;
		}
	}

}
