package com.selnolia.ui.tool;

import com.selnolia.ui.appinfo.AppInfo;

import java.util.Comparator;

import a.a.a.a.b;

/**
 * Orders apps by the first character of their description, mapped through
 * AppManager.getFirstLetter. The order is ascending or descending as chosen.
 */
class AppNameComparator implements Comparator {
    private final boolean ascending;
    private final b charMap;

    AppNameComparator(boolean isAscending, b charArrayWrapper) {
        ascending = isAscending;
        charMap = charArrayWrapper;
    }

    /**
     * An empty description throws from charAt(0). Equal mapped values return 0.
     */
    public int compareApps(AppInfo appInfo, AppInfo appInfo2) {
        return ascending ? AppManager.getFirstLetter(appInfo.getDescription().charAt(0), charMap) - AppManager.getFirstLetter(appInfo2.getDescription().charAt(0), charMap) : AppManager.getFirstLetter(appInfo2.getDescription().charAt(0), charMap) - AppManager.getFirstLetter(appInfo.getDescription().charAt(0), charMap);
    }

    public int compare(Object obj, Object obj2) {
        return compareApps((AppInfo) obj, (AppInfo) obj2);
    }
}
