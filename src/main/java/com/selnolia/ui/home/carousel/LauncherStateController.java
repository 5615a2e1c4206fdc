/*
 * Implements LauncherStateCallback by acting directly on LauncherView's fields. It hides or shows
 * the status icons, info texts and main layer. It runs the clock by pairing timeBar visibility
 * with a ClockTickTask scheduled on the view's Timer.
 */
package com.selnolia.ui.home.carousel;

class LauncherStateController implements LauncherStateCallback {
	final LauncherView launcher;
	
	LauncherStateController(LauncherView launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void hideItems() {
		launcher.wifiIcon.setVisible(false);
		launcher.bluetoothIcon.setVisible(false);
		launcher.netIcon.setVisible(false);
		launcher.usbIcon.setVisible(false);
		launcher.infoIcon.setVisible(false);
		launcher.infoTitle.setVisible(false);
		launcher.infoSubtitle.setVisible(false);
		launcher.mainLayer.setVisible(false);
	}
	
	@Override
	public void showItems() {
		launcher.wifiIcon.setVisible(true);
		// The bluetooth icon reappears only if bluetoothOn is set, though it still gets the fade
		// animation below.
		if(launcher.bluetoothOn) launcher.bluetoothIcon.setVisible(true);
		launcher.netIcon.setVisible(true);
		launcher.usbIcon.setVisible(true);
		launcher.infoIcon.setVisible(true);
		launcher.infoTitle.setVisible(true);
		launcher.infoSubtitle.setVisible(true);
		launcher.mainLayer.setVisible(true);
		launcher.wifiIcon.startAlphaAnimation(1,
				1, 0.2f, true, true);
		launcher.bluetoothIcon.startAlphaAnimation(1,
				1, 0.2f, true, true);
		launcher.netIcon.startAlphaAnimation(1,
				1, 0.2f, true, true);
		launcher.usbIcon.startAlphaAnimation(1,
				1, 0.2f, true, true);
		launcher.infoIcon.startAlphaAnimation(1,
				1, 0.2f, true, true);
		launcher.infoTitle.startAlphaAnimation(1,
				1, 0.2f, true, true);
		launcher.infoSubtitle.startAlphaAnimation(1,
				1, 0.2f, true, true);
		launcher.mainLayer.startAlphaAnimation(1,
				1, 0.2f, true, true);
	}
	
	@Override
	public void stopClock() {
		if(launcher.timeBar != null) {
			launcher.timeBar.setVisible(false);
			// A cancelled TimerTask cannot be scheduled again, so the field is cleared and
			// startClock builds a fresh one.
			if(launcher.clockTask != null) {
				launcher.clockTask.cancel();
				launcher.clockTask = null;
			}
		}
	}
	
	@Override
	public void startClock() {
		if(launcher.timeBar != null) {
			launcher.timeBar.setVisible(true);
			// The null check keeps repeated calls from scheduling a second task. The task fires at
			// once and then every 1000 ms.
			if(launcher.clockTask == null) {
				launcher.clockTask = new ClockTickTask(this);
				launcher.clockTimer.schedule(launcher.clockTask, 0, 1000);
			}
		}
	}

}
