/*
 * Key listener on the search button that reacts only to key-down events and returns false for
 * every other event.
 */
package com.selnolia.ui.home.carousel;

import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.ActorKeyListener;

class LauncherKeyListener implements ActorKeyListener {
	final LauncherView launcher;
	
	LauncherKeyListener(LauncherView launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public boolean onKey(Actor actor, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
					|| event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// Down, back and right are consumed only while the search button is selected, and
				// then they activate the carousel's centre item.
				if (launcher.searchButton.isSelected()) {
					launcher.carousel.activateCenter();
					return true;
				}
			} else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				launcher.showSearch();
				return true;
			}
		}
		return false;
	}
}
