package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.tool.AppManager;
import com.selnolia.ui.tool.MainDataLoader;

import java.util.ArrayList;

/**
 * Handles selecting an item in the folder grid. Nothing happens unless owner.opened is true.
 */
class AppSelectListener implements ActorUpdateListener
{	
	final FolderGridAdapter owner;

	AppSelectListener(FolderGridAdapter owner)
	{
		this.owner=owner;
	}	
	
	@Override
	public void onUpdate(Actor sender) {
		if(this.owner.opened) {
			AppInfo appSoftInfo=(AppInfo)sender.getTertiaryData();
			// Enabled entries with action type 2 open the group stored under the action key. Every
			// other entry is launched as an app.
			if (appSoftInfo.isEnabled() && (appSoftInfo.getAction() != null) && appSoftInfo.getAction().getPage() == 2) {
				System.out.println("ned---appSoftInfo");
				System.out.println("ned---"+appSoftInfo.getAction().getAction());
				// If cardMap has no entry for the key, selecting the item does nothing.
				if(MainDataLoader.cardMap.containsKey(appSoftInfo.getAction().getAction())) {
					try {
						ArrayList appList = (ArrayList) MainDataLoader.cardMap.get(appSoftInfo.getAction().getAction());
						String title = appSoftInfo.getDescription();
						System.out.println("ned---***");
						owner.openFolderPopup(title,appList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				AppManager.runItemOnUiThread(appSoftInfo);
			}
		}
	}
}
