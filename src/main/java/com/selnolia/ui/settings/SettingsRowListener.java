/*
 * Highlights a settings label while focus is on it. Entering sets the page's itemBackground
 * texture, and exiting restores the engine's default texture; both handlers return false.
 */
package com.selnolia.ui.settings;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;
import com.evnozo.Engine;
import com.evnozo.carousel.ExpandBase;

class SettingsRowListener implements ActorStateListener {

	private final ExpandBase textRow;
	final SettingsPage page;

	SettingsRowListener(SettingsPage page,ExpandBase textRow) {
		this.page = page;
		this.textRow = textRow;
	}

	@Override
	public boolean onEnter(final Actor reference) {
		textRow.setTexture(page.itemBackground);
		return false;
	}
	

	@Override
	public boolean onExit(final Actor reference) {
		textRow.setTexture(Engine.getInstance().textureFactory.getDefaultTexture());
		return false;
	}

}
