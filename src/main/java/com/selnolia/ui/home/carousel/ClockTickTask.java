/*
 * Timer task that checks that the time bar exists and the home screen is visible, and then queues
 * a new ClockRelocator on the Engine each time it fires. It does not touch the actors from the
 * Timer thread itself.
 */
package com.selnolia.ui.home.carousel;

import com.evnozo.Engine;
import com.selnolia.ui.appconfig.AppConfig;

import java.util.TimerTask;

class ClockTickTask extends TimerTask {
	int count = 0;
	final LauncherStateController controller;
	
	ClockTickTask(LauncherStateController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		if (this.controller.launcher.timeBar != null) {
			if(AppConfig.homeVisible) {
				Engine
				.getInstance().queueTask(new ClockRelocator(this));
			}
		}
	}
}
