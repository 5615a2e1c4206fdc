package com.selnolia.update;

import android.app.Activity;
import android.app.AlertDialog;

import com.selnolia.ui.R;

/**
 * Stand-in for the vendor's startup promo, which is not part of this build: one plain notice
 * dialog on the activity. HomeActivity shows it at most once, and only while the network is up.
 */
public class StartupPromo {

	private final Activity activity;

	public StartupPromo(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.app_name))
				.setMessage("Welcome. You are online: new apps and updates can be downloaded.")
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
