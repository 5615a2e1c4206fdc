/*
 * Opens the system settings app through AppLauncher when the system tile fires. It passes a null
 * argument, and the cast fixes that argument's type as ExtraPayload.
 */
package com.selnolia.ui.home.board;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.appinfo.ExtraPayload;
import com.selnolia.ui.tool.AppLauncher;

class SystemListener implements ActorUpdateListener {

	private final HomeBoard board;

	SystemListener(HomeBoard board) {
		this.board = board;
	}

	@Override
	public void onUpdate(Actor actor) {
		AppLauncher.openSettingsApp((ExtraPayload) null);
	}

}
