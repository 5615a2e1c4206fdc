/*
 * Hides the settings page from its close control, unless exiting shows that a hide is already
 * running.
 */
package com.selnolia.ui.settings;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class CloseSettingsListener implements ActorUpdateListener {

	final SettingsPage page;

	CloseSettingsListener(SettingsPage page) {
		this.page = page;
	}

	@Override
	public void onUpdate(Actor reference) {
		if (!page.exiting) {
			page.animateOut();
		}
	}

}
