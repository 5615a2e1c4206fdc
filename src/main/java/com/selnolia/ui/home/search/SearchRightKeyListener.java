package com.selnolia.ui.home.search;

import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.ActorKeyListener;

class SearchRightKeyListener implements ActorKeyListener{

	final SearchPanel panel;

	SearchRightKeyListener(SearchPanel panel) {
		this.panel=panel;
	}

	@Override
	public boolean onKey(Actor actor, KeyEvent event) {
		boolean result;
		// DPAD_RIGHT on ACTION_DOWN moves focus to the button and consumes the
		// key. Other keys pass through.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
			panel.searchButton.activate();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

}
