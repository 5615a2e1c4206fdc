/*
 * Forwards activation of the search box to SearchPanel.onEditBoxClick, which nudges the box and
 * requests text input.
 */
package com.selnolia.ui.home.search;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class SearchBoxClickListener implements ActorUpdateListener{
	final SearchPanel panel;

	SearchBoxClickListener(SearchPanel panel) {
		this.panel=panel;
	}

	@Override
	public void onUpdate(Actor actor) {
		panel.onEditBoxClick();
	}
	
}
