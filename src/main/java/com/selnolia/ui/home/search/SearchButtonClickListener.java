/*
 * Activating the search button first reveals the hidden search box; once the box is visible, each
 * further activation searches the current query.
 */
package com.selnolia.ui.home.search;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class SearchButtonClickListener implements ActorUpdateListener{

	final SearchPanel panel;

	SearchButtonClickListener(SearchPanel panel) {
		this.panel=panel;
	}

	@Override
	public void onUpdate(Actor actor) {
		if (panel.searchBox.isVisible()) {
			panel.performSearch();
		} else {
			panel.showSearchBox();
		}
	}

}
