/*
 * Shows the lock dialog through the running HomeActivity's lockDialogHelper whenever the
 * parental-control tile fires; this depends on HomeActivity.instance being set.
 */
package com.selnolia.ui.home.board;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.HomeActivity;

class ParentalControlListener implements ActorUpdateListener {

	private final HomeBoard board;

	ParentalControlListener(HomeBoard board) {
		this.board = board;
	}

	@Override
	public void onUpdate(Actor actor) {
		HomeActivity.instance.lockDialogHelper.showLockDialogOnUi();
	}

}
