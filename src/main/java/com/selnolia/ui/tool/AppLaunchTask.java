/*
 * Opens an app entry according to the page kind of its action. It launches the package, and falls
 * back to a download check or the market page when that fails; it can also open the action string
 * as a URL.
 */
package com.selnolia.ui.tool;

import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.down.ApkUtils;

import java.util.ArrayList;

class AppLaunchTask implements Runnable {
    private final AppInfo app;

    AppLaunchTask(AppInfo appInfo) {
        app = appInfo;
    }
    public void run() {
        if (this.app != null) {
            // Entries that are disabled or have no action are simply started by package name, and
            // the result is ignored.
            if (this.app.isEnabled() && this.app.getAction() != null) {
                System.out.println("finn  aPPSoftInfo.getPackageName() == " + this.app.getSubtitle());
                // The subtitle holds the package name: page 1 opens its market page when launching
                // fails. Any page other than 0 to 3 does nothing.
                switch (this.app.getAction().getPage()) {
                    case 0:
                        if (!AppManager.startApp(this.app)) {
                            ApkUtils.checkDownloadAsync(this.app);
                             return;
                        }
                        return;
                    case 1:
                        if (!AppManager.startApp(this.app)) {
                            ApkUtils.openMarket(HomeActivity.instance, this.app.getSubtitle());
                            return;
                        }
                        return;
                    case 2:
                        if (MainDataLoader.cardMap.containsKey(this.app.getAction().getAction())) {
                            ArrayList arrayList = (ArrayList) MainDataLoader.cardMap.get(this.app.getAction().getAction());
                            return;
                        }
                        return;
                    case 3:
                        AppLauncher.openUrl(this.app.getAction().getAction());
                        return;
                    default:
                        return;
                }
            } else {
                AppManager.startApp(this.app);
            }
        }
    }
}
