/*
 * Update listener on the search button; each update it receives opens the search panel through
 * LauncherView.showSearch.
 */
package com.selnolia.ui.home.carousel;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class ItemActivateListener implements ActorUpdateListener {
	final LauncherView launcher;
	
	ItemActivateListener(LauncherView launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void onUpdate(Actor actor) {
		launcher.showSearch();
	}
}
