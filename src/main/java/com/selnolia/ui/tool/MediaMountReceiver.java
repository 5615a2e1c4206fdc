package com.selnolia.ui.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On media mount, unmount and removal, rescans the storage and reports the result to status
 * slot 1 through MediaRescanListener.
 */
class MediaMountReceiver extends BroadcastReceiver {
	final WeatherManager owner;

	MediaMountReceiver(WeatherManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new StorageUtils().setListener(new MediaRescanListener(this));
	}
}
