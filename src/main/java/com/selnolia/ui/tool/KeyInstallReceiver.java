/*
 * Listens for the "com.akeyinstallation" action and logs its "state" extra. None of the state
 * values it tests leads to any further action or any change to the manager.
 */
package com.selnolia.ui.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class KeyInstallReceiver extends BroadcastReceiver{
	final AppManager manager;

	KeyInstallReceiver(AppManager appManager) {
		this.manager = appManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null
				&& intent.getAction().equals("com.akeyinstallation")) {
			String state = intent.getStringExtra("state");
			Log.e("", "SpriteReceiver " + state);
			if (state == null || state.equals("0")) {
			} else if (state.equals("1")) {
			} else if (state.equals("2")) {
			}
		}
	}
}
