/*
 * Tile condition filter that opens the operate menu for the tested tile and always returns false.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorFilter;

class ClickListener implements ActorFilter{
	final AppListAdapter owner;
	ClickListener(AppListAdapter list){
		owner = list;
	}
	@Override
	public boolean test(Actor scene) {
		owner.showDetail(scene);
		return false;
	}
	
}
