/*
 * On an actor update, casts the actor's tertiary data to AppInfo and hands it to
 * AppManager.runItemOnUiThread; a value of another type in that slot throws ClassCastException.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.tool.AppManager;

class AppLaunchListener implements ActorUpdateListener{
	final AppListAdapter owner;
	AppLaunchListener(AppListAdapter owner){
		this.owner = owner;
	}
	@Override
	public void onUpdate(Actor item) {
		AppInfo sInfo = (AppInfo) item.getTertiaryData();
		AppManager.runItemOnUiThread(sInfo);
	}

}
