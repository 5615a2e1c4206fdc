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

/**
 * Rebuilds every app list in AppConfig from the stored usage records and the installed packages,
 * then waits for the view before building icons. The thread can block indefinitely in that wait.
 */
class AppListLoader implements Runnable {
    final AppManager owner;
    AppListLoader(AppManager appManager) {
        owner = appManager;
    }
    public void run() {
        // These three strings are rebuilt from empty. Each kept app appends one entry to each of
        // them, so entries line up by position: two apps give "p1,p2," beside "v1,v2," and
        // "c1,c2,".
        AppManager.packageList = "";
        AppManager.versionNameList = "";
        AppManager.versionCodeList = "";
        AppManager.idleTimeout = 0;
        AppManager.wakeLockHeld = false;
        AppUsageDao appUsageDao = DaoProvider.getAppDao(owner.context);
        AppManager.isBusy = false;
        AppConfig.itemMap.clear();
        AppConfig.sortedItems.clear();
        AppConfig.itemCache.clear();
        AppConfig.frequencyItems.clear();
        AppConfig.azItems.clear();
        AppConfig.zaItems.clear();
        List<PackageInfo> installedPackages = owner.context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
        ArrayList allApps = appUsageDao.getAllApps();
        // First pass, over the stored records. A record whose package is no longer launchable, or
        // is blocked, is deleted from the store. A failed lookup is only logged, and the record
        // stays.
        for (int i = 0; i < allApps.size(); i++) {
            AppInfo appInfo = (AppInfo) allApps.get(i);
            if (AppLauncher.isPackageLaunchable(owner.context, appInfo.getSubtitle())) {
                int length = AppConfig.blockedPackages.length;
                boolean found = false;
                for (int i2 = 0; i2 < length; i2++) {
                    // Only the package name is trimmed, so blocked entries must hold exact names
                    // without spaces.
                    if (appInfo.getSubtitle().trim().equals(AppConfig.blockedPackages[i2])) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    try {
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
                        // A class other than "all" also puts the app in that class's list in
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
        // Second pass, over installed packages. Launchable ones not already added from a record
        // get class "all". Checking itemMap first keeps each package in the lists only once.
        int size = installedPackages.size();
        for (int i3 = 0; i3 < size; i3++) {
            PackageInfo installedPackage = installedPackages.get(i3);
            if (!AppLauncher.isPackageLaunchable(owner.context, installedPackage.packageName) || AppConfig.itemMap.containsKey(installedPackage.packageName)) {
                continue;
            } else {
                int length2 = AppConfig.blockedPackages.length;
                boolean found2 = false;
                for (int i4 = 0; i4 < length2; i4++) {
                    if (installedPackage.packageName.trim().equals(AppConfig.blockedPackages[i4])) {
                        found2 = true;
                        break;
                    }
                }
                if (!found2) {
                    try {
                        PackageInfo packageInfo = owner.packageManager.getPackageInfo(installedPackage.packageName, PackageManager.GET_ACTIVITIES);
                        ApplicationInfo applicationInfo2 = packageInfo.applicationInfo;
                        AppInfo installedApp = new AppInfo();
                        installedApp.setDescription(owner.packageManager.getApplicationLabel(applicationInfo2).toString());
                        installedApp.setSubtitle(installedPackage.packageName);
                        installedApp.setName(installedPackage.versionName);
                        installedApp.setClassType("all");
                        AppManager.packageList = AppManager.packageList + installedApp.getSubtitle() + ",";
                        AppManager.versionNameList = AppManager.versionNameList + installedApp.getName() + ",";
                        AppManager.versionCodeList = AppManager.versionCodeList + packageInfo.versionCode + ",";
                        AppConfig.sortedItems.add(installedApp);
                        AppConfig.itemMap.put(installedPackage.packageName, installedApp);

                    } catch (PackageManager.NameNotFoundException e3) {
                        e3.printStackTrace();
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
        ArrayList arrayList2;
        // The "local" group is created when missing, so the reordering below always has a list to
        // write back into.
        if (AppConfig.itemCache.containsKey("local")) {
            arrayList2 = (ArrayList) AppConfig.itemCache.get("local");
        } else {
            arrayList2 = new ArrayList();
            AppConfig.itemCache.put("local", arrayList2);
        }
        // the preferred video apps go first in the "local" group, the others keep their order behind them
        int size2 = arrayList2.size();
        int length3 = AppConfig.videoPackages.length;
        ArrayList arrayList3 = new ArrayList();
        for (int i5 = 0; i5 < size2; i5++) {
            AppInfo appInfo2 = (AppInfo) arrayList2.get(i5);
            boolean notVideo = true;
            for (int i6 = 0; i6 < length3; i6++) {
                if (appInfo2.getSubtitle().equals(AppConfig.videoPackages[i6])) {
                    notVideo = false;
                }
            }
            if (notVideo) {
                arrayList3.add(appInfo2);
            }
        }
        ArrayList arrayList4 = new ArrayList();
        // Video apps are added in videoPackages order, and only if loaded. Each one is set to
        // class "local" even if it also sits in another group's list.
        for (int i7 = 0; i7 < length3; i7++) {
            if (AppConfig.itemMap.containsKey(AppConfig.videoPackages[i7])) {
                AppInfo appInfo3 = (AppInfo) AppConfig.itemMap.get(AppConfig.videoPackages[i7]);
                appInfo3.setClassType("local");
                arrayList4.add(appInfo3);
            }
        }
        arrayList2.clear();
        arrayList2.addAll(arrayList4);
        arrayList2.addAll(arrayList3);
        LockDao lockDao = DaoProvider.getLockDao(owner.context);
        lockDao.resetLockFlags();
        ArrayList allLocks = lockDao.getAllLocks();
        // Every item's hidden flag is rewritten. An item is hidden exactly when its package has a
        // lock record.
        for (int i8 = 0; i8 < AppConfig.sortedItems.size(); i8++) {
            AppInfo appInfo4 = (AppInfo) AppConfig.sortedItems.get(i8);
            if (allLocks.contains(appInfo4.getSubtitle())) {
                appInfo4.setHidden(true);
            } else {
                appInfo4.setHidden(false);
            }
        }
        // Locks on packages that are no longer launchable are dropped from the store. They were
        // already matched against sortedItems above.
        ArrayList arrayList5 = new ArrayList();
        int size3 = allLocks.size();
        for (int i9 = 0; i9 < size3; i9++) {
            if (!AppLauncher.isPackageLaunchable(owner.context, (String) allLocks.get(i9))) {
                arrayList5.add((String) allLocks.get(i9));
            }
        }
        int size4 = arrayList5.size();
        for (int i10 = 0; i10 < size4; i10++) {
            lockDao.deleteLock((String) arrayList5.get(i10));
        }
        // wait until the flag is set and the view exists before building the icons
        while (true) {
            // Polls once a second with no timeout. Interrupts are swallowed, so they do not end
            // the wait.
            if (AppManager.rendererPaused && owner.tarotView != null) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (Exception ignored) {
            }
        }
        int size5 = AppConfig.sortedItems.size();
        // The drawable is only measured. Its width and height set the icon size for every app.
        Bitmap decodeResource = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.custom_check);
        int iconWidth = decodeResource.getWidth();
        int iconHeight = decodeResource.getHeight();
        for (int i11 = 0; i11 < size5; i11++) {
            AppInfo appInfo5 = (AppInfo) AppConfig.sortedItems.get(i11);
            IconRenderer.loadIcon(Engine.getInstance().getContext(), appInfo5, iconWidth, iconHeight);
            Bitmap largeIcon = appInfo5.getLargeIcon();
            // The bitmap is turned into a texture later, by a task handed to the Engine queue, not
            // on this thread.
            Engine.getInstance().queueTask(new AppIconCallback(this, appInfo5, largeIcon));
        }
    }
}
