/*
 * Runs the steps that follow a package install. It reads the package's label and posts it to
 * uiHandler as what 2 for the toast. It then adds the app to the manager, stores state 4 for it in
 * the soft table, broadcasts the install-success action with pName and key 0, and reports result 0
 * to the renderer. Finally, when addApp succeeded and tarotView exists, it adds the app to the
 * view.
 */
package com.selnolia.ui.tool;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.lordelia.gl.TarotRenderer;
import com.evnozo.Engine;
import com.selnolia.ui.db.DaoProvider;

class InstallSuccessTask implements Runnable{
    final AppManager manager;
    private final String pName;

    InstallSuccessTask(AppManager paramAppManager, String packageName){
      this.manager = paramAppManager;
      this.pName = packageName;
    }

    @Override
    public void run(){
    	try{
    		PackageManager packageManager = this.manager.packageManager;
            // If this lookup throws, for example because the package is already gone, only the
            // toast is skipped.
            PackageInfo packageInfo = packageManager.getPackageInfo(this.pName, PackageManager.GET_ACTIVITIES);
            if (null != packageInfo){
            	ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            	CharSequence label = packageManager.getApplicationLabel(applicationInfo);
            	Message msg = this.manager.uiHandler.obtainMessage();
                msg.what = 2;
                msg.obj = label.toString();
                this.manager.uiHandler.sendMessage(msg);
            }
    	} catch (Exception localException) {
            localException.printStackTrace();
          }
      // Only the addApp result gates installApp. State 4 ("installed", run), the broadcast and setInstallResult run
      // regardless.
      boolean isAddApp = this.manager.addApp(this.pName);
      DaoProvider.getSoftDao(this.manager.context).updateState(this.pName, 4);
          Intent intent = new Intent("com.kiui7.install.success.action");
          intent.putExtra("pName", this.pName);
          intent.putExtra("key", 0);
          this.manager.context.sendBroadcast(intent);

          // Engine.getInstance() must return a TarotRenderer here, since any other engine type
          // makes the cast throw.
          TarotRenderer tr=(TarotRenderer) Engine.getInstance();
          tr.setInstallResult(this.pName,0);
  		System.out.println("bob------add isadd = "+isAddApp);
      if (isAddApp){
    	  if (this.manager.tarotView != null) {
    		  System.out.println("bob------add myTarotView = ");
    		  this.manager.tarotView.installApp(this.pName);
    	  }
      }
    }
  }
