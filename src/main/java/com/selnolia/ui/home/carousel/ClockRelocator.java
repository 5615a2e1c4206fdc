/*
 * Performs one clock tick for ClockTickTask: it redraws the digits and advances the task's shared
 * count. Every tenth tick it resets the count and moves the time bar to a random offset.
 */
package com.selnolia.ui.home.carousel;

import com.evnozo.TaskRunnable;

class ClockRelocator implements TaskRunnable {
	final ClockTickTask task;
	
	ClockRelocator(ClockTickTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.controller.launcher.updateClock();
		task.count++;
		// every tenth tick the clock moves to a random spot on screen
		if ((task.count % 10) == 0) {
			task.count = 0;
			int maxX = (int) (1920.0f - task.controller.launcher.timeBar.getScaleX() * task.controller.launcher.clockScale - 100.0f);
			int maxY = (int) (1080.0f - task.controller.launcher.timeBar.getScaleY() * task.controller.launcher.clockScale - 100.0f);
			// maxX / 2 is integer division, so a maxX of 1289 gives x in [-644, 645).
			float x = (float) Math.random() * maxX - maxX / 2;
			float y = (float) Math.random() * maxY - maxY / 2;
			task.controller.launcher.timeBar.animatePosition(x, y, 0);
		}
	}
}
