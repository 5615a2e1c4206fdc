package com.selnolia.ui.settings;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

/**
 * Close button handler. It starts the hide animation only when one is not already running.
 */
class ShowSettingsListener implements ActorUpdateListener {

	final SettingsPage page;

	ShowSettingsListener(SettingsPage page) {
		this.page = page;
	}

	@Override
	public void onUpdate(Actor reference) {
		if (!page.exiting) {
			page.animateOut();
		}
	}

}
