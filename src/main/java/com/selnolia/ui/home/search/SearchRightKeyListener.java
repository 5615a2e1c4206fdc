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
		// 22 is KEYCODE_DPAD_RIGHT on ACTION_DOWN; it moves focus to the button and consumes the
		// key. Other keys pass through.
		if (event.getAction() == 0 && event.getKeyCode() == 22) {
			panel.searchButton.activate();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

}
