package com.selnolia.update;

import android.app.Activity;
import android.app.AlertDialog;

import com.selnolia.ui.R;

/**
 * The startup notice: one plain dialog on the activity. HomeActivity shows it at most once, and
 * only while the network is up.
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
