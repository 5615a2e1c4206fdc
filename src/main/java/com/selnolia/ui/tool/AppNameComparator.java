/*
 * Sorts app lists by the pinyin initial of each description's first character, with the flag
 * swapping the two operands.
 */
package com.selnolia.ui.tool;

import com.selnolia.ui.appinfo.AppInfo;

import java.util.Comparator;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

/**
 * Orders apps by the first character of their description, mapped through
 * AppManager.toPinyinInitial. The order is ascending or descending as chosen.
 */
class AppNameComparator implements Comparator {
    private final boolean ascending;
    private final HanyuPinyinOutputFormat charMap;

    AppNameComparator(boolean isAscending, HanyuPinyinOutputFormat charArrayWrapper) {
        ascending = isAscending;
        charMap = charArrayWrapper;
    }

    public int compareApps(AppInfo appInfo, AppInfo appInfo2) {
        // The result is the difference of the two mapped values. For example, mapped 3 and 7 give
        // -4 when ascending and 4 when descending. An empty description makes charAt(0) throw.
        return ascending ? AppManager.toPinyinInitial(appInfo.getDescription().charAt(0), charMap) - AppManager.toPinyinInitial(appInfo2.getDescription().charAt(0), charMap) : AppManager.toPinyinInitial(appInfo2.getDescription().charAt(0), charMap) - AppManager.toPinyinInitial(appInfo.getDescription().charAt(0), charMap);
    }

    public int compare(Object obj, Object obj2) {
        return compareApps((AppInfo) obj, (AppInfo) obj2);
    }
}
