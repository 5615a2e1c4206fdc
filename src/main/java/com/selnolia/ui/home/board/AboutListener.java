/*
 * Handles the board's About tile: when AppConfig.guideShown is set it opens the search panel,
 * otherwise the about page.
 */
package com.selnolia.ui.home.board;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.appconfig.AppConfig;

class AboutListener implements ActorUpdateListener {

	private final HomeBoard board;

	AboutListener(HomeBoard board) {
		this.board = board;
	}

	@Override
	public void onUpdate(Actor actor) {
		if (AppConfig.guideShown) {
			board.showSearch();
		} else {
			board.showAbout();
		}
	}

}
