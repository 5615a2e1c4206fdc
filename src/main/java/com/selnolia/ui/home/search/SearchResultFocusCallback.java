/*
 * Marks the search panel as focused whenever a result row gains focus; losing focus changes
 * nothing, and the box and button handlers clear the flag again.
 */
package com.selnolia.ui.home.search;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;

class SearchResultFocusCallback implements ActorStateListener{

	final SearchResultList list;

	SearchResultFocusCallback(SearchResultList list) {
		this.list=list;
	}

	@Override
	public boolean onEnter(Actor actor) {
		list.panel.setFocused(true);
		return false;
	}

	@Override
	public boolean onExit(Actor actor) {
		return false;
	}

}
