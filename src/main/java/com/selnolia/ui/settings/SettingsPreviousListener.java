/*
 * Steps the SettingsRow it was built with back one choice whenever that row's left arrow gets an
 * update event.
 */
package com.selnolia.ui.settings;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class SettingsPreviousListener implements ActorUpdateListener {

	final SettingsPage page;
	private final SettingsRow item;

	SettingsPreviousListener(SettingsPage page,SettingsRow item) {
		this.page = page;
		this.item = item;
	}

	@Override
	public void onUpdate(Actor reference) {
		item.moveToPrevious();
	}

}
