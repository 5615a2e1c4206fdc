/*
 * Lets D-pad left and right on a settings label step the matching SettingsRow back or forward.
 */
package com.selnolia.ui.settings;

import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.ActorKeyListener;

class SettingsKeyListener implements ActorKeyListener {

	private final SettingsRow item;
	final SettingsPage page;
	SettingsKeyListener(SettingsPage page,SettingsRow item) {
		this.page = page;
		this.item = item;
	}

	@Override
	public boolean onKey(Actor reference, KeyEvent event) {
		// Only key down of these two keys is consumed. Other keys and every non-down action return
		// false, leaving them unhandled here.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				item.moveToPrevious();
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				item.moveToNext();
			} else {
				return false;
			}
			return true;
		}

		return false;
	}

}
