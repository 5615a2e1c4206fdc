/*
 * Focus handler for the search box: on entry it shows the focused box art, opens the result dialog
 * if hidden and clears the panel's focused flag; on exit it restores the plain art.
 */
package com.selnolia.ui.home.search;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;
import com.selnolia.ui.R;

class SearchBoxCallback implements ActorStateListener{

	final SearchPanel panel;

	SearchBoxCallback( SearchPanel panel) {
		this.panel=panel;
	}

	@Override
	public boolean onEnter(Actor actor) {
		panel.searchBox.setTextureResource(R.drawable.search_box_fouce);
		// Checked so a dialog already open is not reset to zero height and grown again by
		// showDialog.
		if (!panel.dialogRoot.isVisible())
			panel.showDialog();
		panel.setFocused(false);
		return false;
	}

	@Override
	public boolean onExit(Actor actor) {
		panel.searchBox.setTextureResource(R.drawable.search_box);
		return false;
	}

}
