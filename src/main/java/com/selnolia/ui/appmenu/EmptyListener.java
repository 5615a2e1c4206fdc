/*
 * State listener for the adapter whose enter and exit callbacks do nothing and both return false.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;

class EmptyListener implements ActorStateListener {
	final AppListAdapter owner;
	EmptyListener(AppListAdapter list){
		owner = list;
	}
	@Override
	public boolean onEnter(Actor item) {
		return false;
	}

	@Override
	public boolean onExit(Actor item) {
		return false;
	}
	

}
