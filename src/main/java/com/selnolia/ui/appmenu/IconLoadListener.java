package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.tool.AppManager;

class IconLoadListener implements ActorUpdateListener{
	final AppListAdapter owner;
	IconLoadListener(AppListAdapter owner){
		this.owner = owner;
	}
	@Override
	public void onUpdate(Actor item) {
		AppInfo sInfo = (AppInfo) item.getTertiaryData();
		AppManager.runItemOnUiThread(sInfo);
	}

}
