package com.selnolia.ui.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class PackageChangeReceiver extends BroadcastReceiver{
    final AppManager manager;

    PackageChangeReceiver(AppManager paramAppManager){
      this.manager = paramAppManager;
    }
    @Override
    public void onReceive(Context paramContext, Intent paramIntent){
      String action = paramIntent.getAction();
      // Expects a package: URI as data. An intent without data throws here.
      String pName = paramIntent.getData().getSchemeSpecificPart();
      System.out.println("bob------add onReceive = " + pName);
      if ("android.intent.action.PACKAGE_ADDED".equals(action)){
        // An add for the package awaiting removal cancels the delayed removal. An update (remove
        // then add) therefore leaves the app in place.
        if (this.manager.pendingRemoval.equals(pName)){
          this.manager.pendingRemoval = "";
          this.manager.uiHandler.removeMessages(1);
        }
        try{
          this.manager.runInBackground(pName);
          return;
        }catch (Exception localException){
          localException.printStackTrace();
          return;
        }
      }
      if ("android.intent.action.PACKAGE_REMOVED".equals(action)){
        // removal is handled after a short delay so that an update (remove + add) can cancel it
        this.manager.pendingRemoval = pName;
        Message localMessage = this.manager.uiHandler.obtainMessage();
        localMessage.what = 1;
        localMessage.obj = pName;
        // The 350 ms delay is the window for a following add. The message is handled as what 1,
        // which also clears pendingRemoval.
        this.manager.uiHandler.sendMessageDelayed(localMessage, 350L);
      }
    }
  }
