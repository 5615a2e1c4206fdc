/*
 * Advances the SettingsRow it was built with by one choice each time that row's right arrow gets
 * an update event.
 */
package com.selnolia.ui.settings;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class SettingsItemClickListener implements ActorUpdateListener {

	private final SettingsRow item;
	final SettingsPage page;
	SettingsItemClickListener(SettingsPage page,SettingsRow item) {
		this.page = page;
		this.item = item;
	}

	@Override
	public void onUpdate(Actor arg0) {
		item.moveToNext();

	}

}
