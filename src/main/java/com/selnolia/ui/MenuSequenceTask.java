/*
 * Runs on the Timer thread three seconds after the first key of a window. If the gathered keys are
 * exactly "menu456", it launches the test package, then clears the sequence and the task so a new
 * window can begin.
 */
package com.selnolia.ui;

import com.selnolia.ui.appinfo.ExtraPayload;
import com.selnolia.ui.tool.AppLauncher;

import java.util.TimerTask;

class MenuSequenceTask extends TimerTask {

	final HomeActivity activity;

	MenuSequenceTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		System.out.println("max--" + activity.menuSequence);
		if (activity.menuSequence.equals("menu456")) {
			AppLauncher.launchItem(activity, new ExtraPayload("com.selnolia.test", 0));
		}
		activity.menuSequence = "";
		activity.menuTask = null;
	}

}
