/*
 * Rebuilds the shared app lists in AppConfig and the comma-joined package strings in AppManager
 * from two sources: the stored usage records first, then any other launchable installed packages.
 * It orders the result by the saved preference, puts the preferred video apps at the front of the
 * "local" group and sets each item's hidden flag from the lock store. It then blocks until
 * AppManager.rendererPaused is set and the owner's tarotView exists. Only then does it render
 * icons and queue one AppIconCallback per app, so the engine creates the textures.
 */
package com.selnolia.ui.tool;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evnozo.Engine;
import com.selnolia.ui.R;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.IconRenderer;
import com.selnolia.ui.db.AppUsageDao;
import com.selnolia.ui.db.DaoProvider;
import com.selnolia.ui.db.LockDao;

import java.util.ArrayList;
import java.util.List;

class AppListLoader implements Runnable {
    final AppManager owner;
    AppListLoader(AppManager appManager) {
        owner = appManager;
    }
    public void run() {
        // Each kept app appends to all three strings in the same step, so they stay aligned entry
        // by entry. Two apps give, for example, "a.b,c.d," for the package list.
        AppManager.packageList = "";
        AppManager.versionNameList = "";
        AppManager.versionCodeList = "";
        AppManager.idleTimeout = 0;
        AppManager.wakeLockHeld = false;
        AppUsageDao appUsageDao = DaoProvider.getAppDao(owner.context);
        AppManager.isBusy = false;
        // All six collections are cleared first, so a rerun starts from nothing instead of
        // appending to the previous load.
        AppConfig.itemMap.clear();
        AppConfig.sortedItems.clear();
        AppConfig.itemCache.clear();
        AppConfig.frequencyItems.clear();
        AppConfig.azItems.clear();
        AppConfig.zaItems.clear();
        List<PackageInfo> installedPackages = owner.context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        // First pass, in database order. A record whose package is no longer launchable, or whose
        // trimmed name matches a blocked package, is deleted from the database instead of loaded.
        ArrayList allApps = appUsageDao.getAllApps();
        for (int i = 0; i < allApps.size(); i++) {
            AppInfo appInfo = (AppInfo) allApps.get(i);
            if (AppLauncher.isPackageLaunchable(owner.context, appInfo.getSubtitle())) {
                int length = AppConfig.blockedPackages.length;
                boolean found = false;
                for (int j = 0; j < length; j++) {
                    if (appInfo.getSubtitle().trim().equals(AppConfig.blockedPackages[j])) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    try {
                        // The label and version come from the package manager. The record supplies
                        // only the package name and its group. If this lookup throws, the app is
                        // skipped but its record stays stored.
                        PackageInfo pkgInfo = owner.packageManager.getPackageInfo(appInfo.getSubtitle(), PackageManager.GET_ACTIVITIES);
                        ApplicationInfo applicationInfo = pkgInfo.applicationInfo;
                        AppInfo storedApp = new AppInfo();
                        storedApp.setDescription(owner.packageManager.getApplicationLabel(applicationInfo).toString());
                        storedApp.setSubtitle(appInfo.getSubtitle());
                        storedApp.setName(pkgInfo.versionName);
                        AppManager.packageList = AppManager.packageList + storedApp.getSubtitle() + ",";
                        AppManager.versionNameList = AppManager.versionNameList + storedApp.getName() + ",";
                        AppManager.versionCodeList = AppManager.versionCodeList + pkgInfo.versionCode + ",";
                        AppConfig.sortedItems.add(storedApp);
                        AppConfig.itemMap.put(appInfo.getSubtitle(), storedApp);
                        // Any group other than "all" also puts the app into that group's list in
                        // itemCache, creating the list on first use.
                        if (!appInfo.getClassType().equals("all")) {
                            storedApp.setClassType(appInfo.getClassType());
                            if (AppConfig.itemCache.containsKey(appInfo.getClassType())) {
                                ((ArrayList) AppConfig.itemCache.get(appInfo.getClassType())).add(storedApp);
                            } else {
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(storedApp);
                                AppConfig.itemCache.put(appInfo.getClassType(), arrayList);
                            }
                        } else {
                            storedApp.setClassType("all");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    appUsageDao.deleteByPackage(appInfo.getSubtitle());
                }
            } else {
                appUsageDao.deleteByPackage(appInfo.getSubtitle());
            }
        }
        int size = installedPackages.size();
        for (int i = 0; i < size; i++) {
            PackageInfo installedPackage = installedPackages.get(i);
            // Second pass. Packages already loaded from the records are skipped through the
            // itemMap check, so no app appears twice. Blocked packages found here are just left
            // out, with no database change.
            if (!AppLauncher.isPackageLaunchable(owner.context, installedPackage.packageName) || AppConfig.itemMap.containsKey(installedPackage.packageName)) {
                continue;
            } else {
                int length = AppConfig.blockedPackages.length;
                boolean found = false;
                for (int j = 0; j < length; j++) {
                    if (installedPackage.packageName.trim().equals(AppConfig.blockedPackages[j])) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    try {
                        PackageInfo packageInfo = owner.packageManager.getPackageInfo(installedPackage.packageName, PackageManager.GET_ACTIVITIES);
                        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        AppInfo installedApp = new AppInfo();
                        installedApp.setDescription(owner.packageManager.getApplicationLabel(applicationInfo).toString());
                        installedApp.setSubtitle(installedPackage.packageName);
                        installedApp.setName(installedPackage.versionName);
                        // Apps found only through the installed list always join group "all" and
                        // get no itemCache list.
                        installedApp.setClassType("all");
                        AppManager.packageList = AppManager.packageList + installedApp.getSubtitle() + ",";
                        AppManager.versionNameList = AppManager.versionNameList + installedApp.getName() + ",";
                        AppManager.versionCodeList = AppManager.versionCodeList + packageInfo.versionCode + ",";
                        AppConfig.sortedItems.add(installedApp);
                        AppConfig.itemMap.put(installedPackage.packageName, installedApp);

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // All three lists hold the same items. frequencyItems keeps load order, with records first.
        // The other two are sorted with opposite flags.
        AppConfig.frequencyItems.addAll(AppConfig.sortedItems);
        AppConfig.azItems.addAll(AppConfig.sortedItems);
        AppConfig.zaItems.addAll(AppConfig.sortedItems);
        AppManager.sortAppList(AppConfig.azItems, true);
        AppManager.sortAppList(AppConfig.zaItems, false);
        // The stored "orderflagshare" value picks which copy fills sortedItems: 0 gives
        // azItems, 1 gives zaItems, 2 gives frequencyItems. Any other value leaves
        // sortedItems empty, so no hidden flags are set and no icons are built.
        AppConfig.sortOrder = PrefsUtil.getInt(owner.context, "orderflagshare", 0);
        // sortedItems served only as the source for the three copies, so it is emptied before
        // being refilled from one of them.
        AppConfig.sortedItems.clear();
        System.out.println("finn  hint  order  = " + AppConfig.sortOrder);
        switch (AppConfig.sortOrder) {
            case 0:
                AppConfig.sortedItems.addAll(AppConfig.azItems);
                break;
            case 1:
                AppConfig.sortedItems.addAll(AppConfig.zaItems);
                break;
           case 2:
                AppConfig.sortedItems.addAll(AppConfig.frequencyItems);
                break;
            default:
                break;
        }
        ArrayList localGroup;
        // The "local" list is created when missing, so the preferred video apps get a group even
        // if no stored record named it.
        if (AppConfig.itemCache.containsKey("local")) {
            localGroup = (ArrayList) AppConfig.itemCache.get("local");
        } else {
            localGroup = new ArrayList();
            AppConfig.itemCache.put("local", localGroup);
        }
        // the preferred video apps go first in the "local" group, the others keep their order behind them
        int localCount = localGroup.size();
        int videoCount = AppConfig.videoPackages.length;
        ArrayList otherApps = new ArrayList();
        // Video packages are left out here because they are added again from itemMap below. This
        // way each appears once.
        for (int i = 0; i < localCount; i++) {
            AppInfo appInfo = (AppInfo) localGroup.get(i);
            boolean notVideo = true;
            for (int j = 0; j < videoCount; j++) {
                if (appInfo.getSubtitle().equals(AppConfig.videoPackages[j])) {
                    notVideo = false;
                }
            }
            if (notVideo) {
                otherApps.add(appInfo);
            }
        }
        ArrayList videoApps = new ArrayList();
        // Video apps follow the order of AppConfig.videoPackages and are included only if they
        // were loaded into itemMap. Their group is set to "local" wherever they came from.
        // Example: local [x, v2, y] with videoPackages [v1, v2], both loaded, becomes [v1, v2, x,
        // y].
        for (int i = 0; i < videoCount; i++) {
            if (AppConfig.itemMap.containsKey(AppConfig.videoPackages[i])) {
                AppInfo appInfo = (AppInfo) AppConfig.itemMap.get(AppConfig.videoPackages[i]);
                appInfo.setClassType("local");
                videoApps.add(appInfo);
            }
        }
        localGroup.clear();
        localGroup.addAll(videoApps);
        localGroup.addAll(otherApps);
        LockDao lockDao = DaoProvider.getLockDao(owner.context);
        // Flags in the lock store are reset before the locks are read. Then every item in
        // sortedItems is hidden exactly when its package name is in the lock list.
        lockDao.resetLockFlags();
        ArrayList allLocks = lockDao.getAllLocks();
        for (int i = 0; i < AppConfig.sortedItems.size(); i++) {
            AppInfo appInfo = (AppInfo) AppConfig.sortedItems.get(i);
            if (allLocks.contains(appInfo.getSubtitle())) {
                appInfo.setHidden(true);
            } else {
                appInfo.setHidden(false);
            }
        }
        // Locks on packages that are no longer launchable are dropped from the store. They were
        // already matched against sortedItems above.
        ArrayList staleLocks = new ArrayList();
        int lockCount = allLocks.size();
        for (int i = 0; i < lockCount; i++) {
            if (!AppLauncher.isPackageLaunchable(owner.context, (String) allLocks.get(i))) {
                staleLocks.add((String) allLocks.get(i));
            }
        }
        int staleCount = staleLocks.size();
        for (int i = 0; i < staleCount; i++) {
            lockDao.deleteLock((String) staleLocks.get(i));
        }
        // wait until the flag is set and the view exists before building the icons
        while (true) {
            if (AppManager.rendererPaused && owner.tarotView != null) {
                break;
            }
            try {
                // Polls once a second with no time limit. An interrupt is swallowed, so the thread
                // keeps waiting until both conditions hold.
                Thread.sleep(1000);
            } catch (Exception ignored) {
            }
        }
        int appCount = AppConfig.sortedItems.size();
        // The custom_check drawable is decoded here only for its pixel size, which becomes the
        // icon size for every app.
        Bitmap decodeResource = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.custom_check);
        int iconWidth = decodeResource.getWidth();
        int iconHeight = decodeResource.getHeight();
        for (int i = 0; i < appCount; i++) {
            AppInfo appInfo = (AppInfo) AppConfig.sortedItems.get(i);
            IconRenderer.loadIcon(Engine.getInstance().getContext(), appInfo, iconWidth, iconHeight);
            Bitmap largeIcon = appInfo.getLargeIcon();
            // The bitmap is rendered on this thread. The texture is created from it only when the
            // engine runs the queued AppIconCallback.
            Engine.getInstance().queueTask(new AppIconCallback(this, appInfo, largeIcon));
        }
    }
}
