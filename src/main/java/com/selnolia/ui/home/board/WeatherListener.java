/*
 * Launches the weather app through AppLauncher each time the weather tile it is attached to fires
 * an update.
 */
package com.selnolia.ui.home.board;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.tool.AppLauncher;

class WeatherListener implements ActorUpdateListener {

	private final HomeBoard board;

	WeatherListener(HomeBoard board) {
		this.board = board;
	}

	@Override
	public void onUpdate(Actor actor) {
		AppLauncher.launchWeatherApp();
	}

}
