/*
 * Update listener shared by the info icon, title and subtitle. Any update on them launches the
 * weather app through AppLauncher, whatever the actor.
 */
package com.selnolia.ui.home.carousel;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.tool.AppLauncher;

class ItemSelectListener implements ActorUpdateListener {
	final LauncherView launcher;
	
	ItemSelectListener(LauncherView launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void onUpdate(Actor actor) {
		AppLauncher.launchWeatherApp();
	}
}
