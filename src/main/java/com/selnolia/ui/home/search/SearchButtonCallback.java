/*
 * Focus handler for the search button: it swaps between focused and plain textures and, like the
 * box handler, clears the panel's focused flag, which result rows set to true.
 */
package com.selnolia.ui.home.search;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;
import com.selnolia.ui.R;

class SearchButtonCallback implements ActorStateListener{

	final SearchPanel panel;

	SearchButtonCallback(SearchPanel panel) {
		this.panel=panel;
	}

	@Override
	public boolean onEnter(Actor actor) {
		panel.searchButton.setTextureResource(R.drawable.search_fouce);
		panel.setFocused(false);
		return false;
	}

	@Override
	public boolean onExit(Actor actor) {
		panel.searchButton.setTextureResource(R.drawable.search);
		return false;
	}

}
