/*
 * Opens the cleaner app through AppLauncher each time the clean-up tile it is attached to fires an
 * update.
 */
package com.selnolia.ui.home.board;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.tool.AppLauncher;

class CleanUpListener implements ActorUpdateListener {

	private final HomeBoard board;

	CleanUpListener(HomeBoard board) {
		this.board = board;
	}

	@Override
	public void onUpdate(Actor actor) {
		AppLauncher.openCleaner();
	}

}
