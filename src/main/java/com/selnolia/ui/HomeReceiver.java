/*
 * The reset action sets "guideshare" back to true, so the next launchGuide call starts the guide
 * again. Any other action, such as screen-on, resets the lock flags on a new worker thread through
 * ResetTask.
 */
package com.selnolia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnolia.ui.tool.PrefsUtil;

class HomeReceiver extends BroadcastReceiver {
	final HomeActivity activity;

	HomeReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("setHelp.reset.aticon")) {
			System.out.println("max   recory  set guide");
			PrefsUtil.putBoolean(activity, "guideshare", true);
		} else {
			new Thread(new ResetTask(this)).start();
		}

	}
}
