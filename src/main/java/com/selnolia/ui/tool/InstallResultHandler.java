/*
 * Handles messages posted to AppManager's uiHandler. What 1 is the delayed removal queued by
 * PackageChangeReceiver: it removes the package from the manager and, on success, updates
 * tarotView and marks each folder that held the package. What 2 shows the install-success toast
 * using the label sent by InstallSuccessTask.
 */
package com.selnolia.ui.tool;

import android.os.Handler;
import android.os.Message;

import com.selnolia.ui.R;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.MainTitleInfo;

import java.util.ArrayList;

  class InstallResultHandler extends Handler{
    final AppManager manager;

    InstallResultHandler(AppManager paramAppManager){
      this.manager = paramAppManager;
    }
    @Override
    public void handleMessage(Message paramMessage){
      int what = paramMessage.what;
      switch (what){
      case 1:
    	  String pName = (String)paramMessage.obj;
        // A null or empty name skips removal, but pendingRemoval is still cleared below.
        if ((pName != null) && (!pName.equals(""))){
            boolean isrm = this.manager.removeApp(pName);
            if (isrm){
            	if (this.manager.tarotView!= null)
            		this.manager.tarotView.uninstallApp(pName);
            	final int count = AppConfig.visibleItems.size();
            	// Walks each visible item's target group in MainDataLoader.cardMap. A group is
            	// marked changed once if any AppInfo subtitle in it equals the package name, and
            	// the scan then moves on to the remaining groups.
            	for (int i = 0; i < count; i++) {
            		String target = ((MainTitleInfo) AppConfig.visibleItems.get(i)).getTarget();
    				if (MainDataLoader.cardMap.containsKey(target)) {
    					ArrayList appList = (ArrayList) MainDataLoader.cardMap.get(target);
    					final int groupCount = appList.size();
    					for (int j = 0; j < groupCount; j++) {
    						if (((AppInfo) appList.get(j)).getSubtitle().equals(pName)) {
    							if (this.manager.tarotView!= null)
    								this.manager.tarotView.markFolderChanged(target);
    							break;
    						}
    					}
    				}
    			}
            }
            
          }
        this.manager.pendingRemoval = "";
        return;
      case 2:
    	  // The toast text is the app label, a tab, then the success string.
    	  AppLauncher.showToast(this.manager.context, (String)paramMessage.obj + "\t" + this.manager.context.getString(R.string.install_success), 0, 0,true);
        return;
      default:
        return;
      }
    }
  }
