/*
 * Key handler on the search button that moves focus out of it on key-down only. Left moves focus
 * to the search box when the box is shown. Down closes search entirely when the result dialog is
 * hidden. Key-up events and every other key return false and are not consumed.
 */
package com.selnolia.ui.home.search;

import android.view.KeyEvent;

import com.evnozo.Actor;
import com.evnozo.ActorKeyListener;
import com.evnozo.Engine;

class SearchNavKeyListener implements ActorKeyListener{

	final SearchPanel panel;

	SearchNavKeyListener(SearchPanel searchPanel) {
		this.panel=searchPanel;
	}

	@Override
	public boolean onKey(Actor actor, KeyEvent event) {
		boolean keyDown = true;
		boolean result;
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			keyDown = true;
		else
			keyDown = false;
		// DPAD_DOWN leaves search and returns focus to the carousel only while
		// the dialog is hidden; otherwise the key is not consumed.
		if (keyDown && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (!panel.dialogRoot.isVisible()) {
				// The last four steps match the back and escape path in
				// SearchPanel.handleKeyEvent, which restores the home screen the same way; keep
				// both paths in step when changing either.
				panel.hideSearchBox();
				panel.hideDialog();
				panel.leaveSearch();
				panel.home.carousel.activateCenter();
				panel.home.mainLayer.setVisible(true);
				Engine.getInstance().clearDim();
				result = true;
			} else {
				result = false;
			}
		} else if (keyDown && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			// With no visible box there is nothing to focus, so the key is left unconsumed.
			if (!panel.searchBox.isVisible())
				result = false;
			else {
				panel.searchBox.activate();
				result = true;
			}
		} else {
			result = false;
		}
		return result;
	}

}
