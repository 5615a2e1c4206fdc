/*
 * Starts the OTA update through AppLauncher when the about page's update button fires an update.
 */
package com.selnolia.ui.home.board.about;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.tool.AppLauncher;

class UpdateListener implements ActorUpdateListener {

	private final AboutPage about;

	UpdateListener(AboutPage about) {
		this.about = about;
	}

	@Override
	public void onUpdate(Actor actor) {
		AppLauncher.openOtaUpdate();
	}

}
