/*
 * Closes the about page through closePage, which ignores the call while a close is already
 * running.
 */
package com.selnolia.ui.home.board.about;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class CloseListener implements ActorUpdateListener {

	private final AboutPage about;

	CloseListener(AboutPage about) {
		this.about = about;
	}

	@Override
	public void onUpdate(Actor actor) {
		about.closePage();
	}

}
