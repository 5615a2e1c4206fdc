/*
 * Launches the app behind an activated result row: the row carries its AppInfo as tertiary data,
 * set in SearchResultList.getItem, and AppManager.runItemOnUiThread runs it.
 */
package com.selnolia.ui.home.search;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.tool.AppManager;

class SearchResultClickListener implements ActorUpdateListener{

	final SearchResultList list;

	SearchResultClickListener(SearchResultList list) {
		this.list=list;
	}

	@Override
	public void onUpdate(Actor actor) {
		// Only rows built for a real result get this listener, and those rows always carry an
		// AppInfo, so the cast finds one.
		AppInfo mainTitle=(AppInfo) actor.getTertiaryData();
		AppManager.runItemOnUiThread(mainTitle);
	}

}
