/*
 * Keeps the launcher's in-memory app catalog in AppConfig in step with installs, removals and
 * group edits. itemMap keys each AppInfo by package name, addApp puts the same object into four
 * ordered lists (sortedItems, frequencyItems, azItems, zaItems), and itemCache maps a group name
 * to its members. Group choices are persisted through the app DAO and a per-package boolean in
 * PrefsUtil, and each settings setter writes PrefsUtil first and then mirrors the value into an
 * AppConfig field. An instance registers package and install receivers when constructed, which
 * release undoes, and owns a cached thread pool. Most helpers go through HomeActivity.instance, so
 * it must be set.
 */
package com.selnolia.ui.tool;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;

import com.lordelia.gl.MyTarotView;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.ExtraPayload;
import com.selnolia.ui.db.AppUsageDao;
import com.selnolia.ui.db.DaoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

@SuppressLint("UseSparseArrays")
public class AppManager {
    // Returns the first pinyin letter of the character (the character in lower case when it has no
    // pinyin), or 0 when the conversion fails
    static int toPinyinInitial(final char c, final HanyuPinyinOutputFormat format) {
        // The fallback is the lower-cased input, kept when the lookup returns null or an empty
        // array, as it does for a non-Chinese character: 'A' gives 'a'. The lookup itself uses the
        // original character, not the lower-cased one.
        char charAt = Character.toLowerCase(c);
        try {
            final String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyin != null && pinyin.length > 0) {
                // Only the first reading of a character with several readings is used, and only
                // the first letter of that reading.
                charAt = pinyin[0].charAt(0);
            }
        } catch (BadHanyuPinyinOutputFormatCombination exception) {
            exception.printStackTrace();
            // A format error yields char 0, the lowest char value, instead of a letter.
            charAt = '\0';
        }
        return charAt;
    }

    /**
     * loadSettings reads the same key back with a default of 4.
     */
    public static void setScreenSaver(final int index) {
        PrefsUtil.putValue(HomeActivity.instance, "screensavershare", index);
        AppConfig.screenSaverIndex = index;
    }

    /**
     * A missing or empty startAPP value means no start app, so nothing is launched.
     */
    public static void launchStartupApp(final Context context) {
        final String startApp = PrefsUtil.getValue(context, "startAPP", null);
        if (startApp != null && !startApp.equals("")) {
            AppLauncher.launchItem(context, new ExtraPayload(startApp, 0));
        }
    }

    /**
     * The request goes out only if the package com.android.install.apk is launchable. Otherwise,
     * and for a null or blank name, the call does nothing.
     */
    public static void requestAppClear(final Context context, final String packageName) {
        if (packageName != null && !packageName.trim().equals("")) {
            if (AppLauncher.isPackageLaunchable(context, "com.android.install.apk")) {
                final Intent intent = new Intent();
                intent.setAction("install_apk_receiver.action");
                intent.putExtra("clearpname", packageName);
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * AppLaunchTask always runs on the UI thread, so this can be called from any thread.
     */
    public static void runItemOnUiThread(final AppInfo appInfo) {
        HomeActivity.instance.runOnUiThread(new AppLaunchTask(appInfo));
    }

    /**
     * Sorts the list in place. Tones are stripped so the comparator sees plain pinyin letters. The
     * flag is passed through to AppNameComparator unchanged.
     */
    public static void sortAppList(final ArrayList list, final boolean flag) {
        final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        Collections.sort(list, new AppNameComparator(flag, format));
    }

    /**
     * Enabling makes cardMap refer to the same map object as newCardMap. Disabling swaps in an
     * empty map, so getGroupApps and getGroupStats then see no pushed cards for any group.
     */
    public static void setReceivePush(final boolean enabled) {
        PrefsUtil.putValue(HomeActivity.instance, "recriverpushshare", enabled);
        AppConfig.receivePush = enabled;
        if (AppConfig.receivePush) {
            MainDataLoader.cardMap = MainDataLoader.newCardMap;
        } else {
            MainDataLoader.cardMap = new HashMap();
        }
    }

    /**
     * Takes an explicit Context rather than HomeActivity.instance, so EmployProvide can call it
     * from its own context.
     */
    public static void setSoundShare(final boolean enabled, final Context context) {
        PrefsUtil.putValue(context, "soundshare", enabled);
        AppConfig.keySoundEnabled = enabled;
    }

    /**
     * Returns true once the group is recorded, and false for a null item, an empty package name,
     * or an enabled item without an action. An enabled item with an action only has its class
     * type, preference and DAO row changed. For any other item, the itemMap entry is moved from
     * its old itemCache list into the list for the new group.
     */
    public static boolean assignGroup(final AppInfo appInfo, final String group) {
        boolean b = false;
        if (appInfo != null) {
            final String subtitle = appInfo.getSubtitle();
            if (subtitle != null && !subtitle.equals("")) {
                final AppUsageDao appDao = DaoProvider.getAppDao(HomeActivity.instance);
                if (appInfo.isEnabled()) {
                    if (appInfo.getAction() != null) {
                        appInfo.setClassType(group);
                        PrefsUtil.putValue(HomeActivity.instance, subtitle, true);
                        appDao.saveClassType(subtitle, group);
                        b = true;
                    }
                } else {
                    // The entry held in itemMap is changed here, not the appInfo argument, so the
                    // catalog object stays the one that is shared.
                    if (AppConfig.itemMap.containsKey(subtitle)) {
                        final String classType = ((AppInfo) AppConfig.itemMap.get(subtitle)).getClassType();
                        if (AppConfig.itemCache.containsKey(classType)) {
                            final ArrayList<AppInfo> list = (ArrayList<AppInfo>) AppConfig.itemCache.get(classType);
                            for (int n = 0; n < list.size(); ++n) {
                                if (list.get(n).getSubtitle().equals(subtitle)) {
                                    list.remove(n);
                                    break;
                                }
                            }
                        }
                        ((AppInfo) AppConfig.itemMap.get(subtitle)).setClassType(group);
                    }
                    // The scan sets b when the package is already in the group list, which keeps
                    // it from being added twice.
                    if (AppConfig.itemCache.containsKey(group)) {
                        final ArrayList<AppInfo> list2 = (ArrayList<AppInfo>) AppConfig.itemCache.get(group);
                        if (AppConfig.itemMap.containsKey(subtitle)) {
                            for (int n2 = 0; n2 < list2.size(); ++n2) {
                                if (list2.get(n2).getSubtitle().equals(subtitle)) {
                                    b = true;
                                    break;
                                }
                            }
                            if (!b) {
                                list2.add((AppInfo) AppConfig.itemMap.get(subtitle));
                            }
                        }
                    } else {
                        // The group list is created even when the package is not in itemMap, so
                        // the group key exists, possibly empty.
                        final ArrayList<AppInfo> list3 = new ArrayList<AppInfo>();
                        if (AppConfig.itemMap.containsKey(subtitle)) {
                            list3.add((AppInfo) AppConfig.itemMap.get(subtitle));
                        }
                        AppConfig.itemCache.put(group, list3);
                    }
                    // The DAO row and the preference are written even if no in-memory entry was
                    // found. getGroupApps reads this per-package preference, with a default of
                    // true, to decide whether a pushed card stays in its group.
                    appDao.saveClassType(subtitle, group);
                    PrefsUtil.putValue(HomeActivity.instance, subtitle, true);
                    b = true;
                }
            }
        }
        return b;
    }

    public static void setThemeShare(final int index) {
        PrefsUtil.putValue(HomeActivity.instance, "thrmesshare", index);
        AppConfig.selectedTheme = index;
    }

    /**
     * This mirrors assignGroup. An enabled item with an action is reset to "all" with its
     * preference set to false, and no DAO write happens. Any other item must be found in the
     * group's itemCache list, which it is removed from, and its DAO row is reset to "all". The
     * method returns false when the group or the package is not found.
     */
    public static boolean unassignGroup(final AppInfo appInfo, final String group) {
        boolean b = false;
        if (appInfo != null) {
            final String subtitle = appInfo.getSubtitle();
            if (subtitle != null && !subtitle.equals("")) {
                if (appInfo.isEnabled()) {
                    if (appInfo.getAction() != null) {
                        appInfo.setClassType("all");
                        PrefsUtil.putValue(HomeActivity.instance, subtitle, false);
                        b = true;
                    }
                } else if (AppConfig.itemCache.containsKey(group)) {
                    final ArrayList<AppInfo> list = (ArrayList<AppInfo>) AppConfig.itemCache.get(group);
                    for (int n = 0; n < list.size(); ++n) {
                        final AppInfo appInfo2 = list.get(n);
                        if (appInfo2.getSubtitle().equals(subtitle)) {
                            DaoProvider.getAppDao(HomeActivity.instance).saveClassType(subtitle, "all");
                            appInfo2.setClassType("all");
                            list.remove(n);
                            PrefsUtil.putValue(HomeActivity.instance, subtitle, false);
                            return true;
                        }
                    }
                    return b;
                }
            }
        }
        return b;
    }

    /**
     * Returns null when the package is unknown or drawing fails. For a BitmapDrawable, the
     * drawable's own bitmap is returned rather than a copy.
     */
    public static Bitmap getAppIcon(final String packageName) {
        Bitmap bitmap = null;
        try {
            final PackageManager packageManager = HomeActivity.instance.getPackageManager();
            Drawable icon = packageManager.getApplicationIcon(packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).applicationInfo);
            if (icon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) icon).getBitmap();
            } else {
                // adaptive and vector icons are drawn into a bitmap of their own size
                bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                // A drawable with no intrinsic size reports -1. createBitmap throws on that size,
                // and the catch turns it into a null result.
                icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                icon.draw(new Canvas(bitmap));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The defaults apply on first run: sound on, screen saver 4, theme 0, push on. Unlike
     * setReceivePush, this does not reassign MainDataLoader.cardMap.
     */
    public static void loadSettings() {
        AppConfig.keySoundEnabled = PrefsUtil.getValue(HomeActivity.instance, "soundshare", true);
        AppConfig.screenSaverIndex = PrefsUtil.getValue(HomeActivity.instance, "screensavershare", 4);
        AppConfig.selectedTheme = PrefsUtil.getValue(HomeActivity.instance, "thrmesshare", 0);
        AppConfig.receivePush = PrefsUtil.getValue(HomeActivity.instance, "recriverpushshare", true);
    }

    /**
     * Returns whether a launch was requested. It is false when the package is not launchable.
     */
    static boolean startApp(final AppInfo appInfo) {
        boolean b = false;
        if (AppLauncher.isPackageLaunchable(HomeActivity.instance, appInfo.getSubtitle())) {
            AppLauncher.launchItem(HomeActivity.instance, new ExtraPayload(appInfo.getSubtitle(), 0));
            b = true;
        }
        return b;
    }

    /**
     * The result starts with the group's own itemCache members, in order. Pushed cards from
     * cardMap are then merged in, skipping those already in the group and those whose package
     * preference is false. Example: if the group holds [A] and the pushed cards X (page 2) and Y
     * (page 1) are both not launchable, the result is [X, A, Y].
     */
    public static ArrayList getGroupApps(final String group) {
        final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        // An empty default keeps the duplicate scan below valid when the group has no cached list.
        ArrayList<AppInfo> groupItems = new ArrayList<AppInfo>();
        if (AppConfig.itemCache.containsKey(group)) {
            groupItems = (ArrayList<AppInfo>) AppConfig.itemCache.get(group);
            list.addAll(groupItems);
        }
        if (MainDataLoader.cardMap.containsKey(group)) {
            // Items of type 2 are put in front of the result
            final ArrayList<AppInfo> topItems = new ArrayList<AppInfo>();
            final ArrayList<AppInfo> pushedItems = (ArrayList<AppInfo>) MainDataLoader.cardMap.get(group);
            final int size = pushedItems.size();
            final AppUsageDao appDao = DaoProvider.getAppDao(HomeActivity.instance);
            for (int i = 0; i < size; ++i) {
                final AppInfo appInfo = pushedItems.get(i);
                // This is the per-package flag written by assignGroup and unassignGroup. A false
                // value sends the card back to "all" and leaves it out.
                if (PrefsUtil.getValue(HomeActivity.instance, appInfo.getAction().getPName(), true)) {
                    final int size2 = groupItems.size();
                    boolean alreadyInGroup = false;
                    for (int n = 0; n < size2; ++n) {
                        if (groupItems.get(n).getSubtitle().equals(appInfo.getAction().getPName())) {
                            alreadyInGroup = true;
                            break;
                        }
                    }
                    if (alreadyInGroup) {
                        continue;
                    }
                    if (AppLauncher.isPackageLaunchable(HomeActivity.instance, appInfo.getAction().getPName())) {
                        if (AppConfig.itemMap.containsKey(appInfo.getAction().getPName())) {
                            final AppInfo appInfo2 = (AppInfo) AppConfig.itemMap.get(appInfo.getAction().getPName());
                            // Only catalog items still in "all" are pulled in, so an app already
                            // filed under another group stays there. assignGroup also appends the
                            // item to the cached group list that groupItems refers to.
                            if (appInfo2.getClassType().equals("all") && assignGroup(appInfo2, group)) {
                                list.add(appInfo2);
                            }
                        }
                    } else {
                        // A pushed card whose package cannot be launched is recorded under this
                        // group in the DAO and marked enabled before it is listed.
                        appDao.saveClassType(appInfo.getAction().getPName(), group);
                        appInfo.setEnabled(true);
                        appInfo.setClassType(group);
                        if (appInfo.getAction().getPage() == 2) {
                            topItems.add(appInfo);
                        } else {
                            list.add(appInfo);
                        }
                    }
                } else {
                    appInfo.setClassType("all");
                }
            }
            // The page-2 cards go in at index 0 and keep their relative order.
            list.addAll(0, topItems);
            return list;
        }
        return list;
    }

    /**
     * The "package" data scheme is needed because package broadcasts carry package: URIs, and a
     * filter without the scheme would not match them.
     */
    private void registerReceivers() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addDataScheme("package");
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        this.context.registerReceiver(this.packageReceiver, intentFilter);
        this.context.registerReceiver(this.installReceiver, new IntentFilter("com.akeyinstallation"));
    }

    public static boolean isBusy = false;
    Context context = null;
    PackageManager packageManager = null;
    MyTarotView tarotView = null;
    String pendingRemoval = "";
    /**
     * Both receivers are built during field initialisation, before the constructor body runs, and
     * each holds a reference to this manager.
     */
    BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
    Handler uiHandler = new InstallResultHandler(this);

    BroadcastReceiver installReceiver = new KeyInstallReceiver(this);
    static String packageList = "";
    static String versionNameList = "";
    static String versionCodeList = "";
    static int idleTimeout = 0;
    static boolean wakeLockHeld = false;
    public static boolean rendererPaused = false;
    // Executor for background tasks
    public ExecutorService executor;

    /**
     * Receivers are registered at once, so every instance needs a matching release(). The cached
     * pool creates threads as tasks arrive and reuses idle ones.
     */
    public AppManager(final Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.executor = Executors.newCachedThreadPool();
        this.registerReceivers();
    }

    /**
     * Returns a two-element array: [0] is the Integer count of items whose class type equals the
     * group, and [1] is the list they were counted from, with video packages removed. That list
     * holds the group's pushed cards that are not in itemMap, followed by all of sortedItems.
     * Example: if sortedItems is A (this group), B ("all") and V (a video package) and there are
     * no cards, the result is count 1 and list [A, B].
     */
    public static Object[] getGroupStats(final String group) {
        final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        final Object[] array = new Object[2];
        if (MainDataLoader.cardMap.containsKey(group)) {
            final ArrayList<AppInfo> list2 = (ArrayList<AppInfo>) MainDataLoader.cardMap.get(group);
            final int size = list2.size();
            for (int i = 0; i < size; ++i) {
                final AppInfo appInfo = list2.get(i);
                if (!AppConfig.itemMap.containsKey(appInfo.getAction().getPName())) {
                    appInfo.setEnabled(true);
                    list.add(appInfo);
                }
            }
        }
        list.addAll(AppConfig.sortedItems);
        final int length = AppConfig.videoPackages.length;
        final ArrayList<AppInfo> list3 = new ArrayList<AppInfo>();
        final int size2 = list.size();
        int count = 0;
        for (int j = 0; j < size2; ++j) {
            final AppInfo appInfo2 = list.get(j);
            boolean isVideoPackage = false;
            for (int n3 = 0; n3 < length; ++n3) {
                if (appInfo2.getSubtitle().equals(AppConfig.videoPackages[n3])) {
                    isVideoPackage = true;
                    break;
                }
            }
            if (!isVideoPackage) {
                if (appInfo2.getClassType().equals(group)) {
                    count++;
                }
                list3.add(appInfo2);
            }
        }
        array[0] = count;
        array[1] = list3;
        // On Android, System.out output goes to logcat.
        System.out.println("alex   count = " + count);
        System.out.println("alex   size = " + list3.size());
        return array;
    }

    /**
     * A null or blank keyword gives an empty list. Any exception during matching returns the
     * matches found so far.
     */
    public static ArrayList searchApps(final String keyword) {
        boolean hasNonAscii = true;
        final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        final HashMap<String, AppInfo> hashMap = new HashMap<String, AppInfo>();
        if (keyword != null && !keyword.trim().equals("")) {
            try {
                final String trim = keyword.trim();
                final char[] charArray = trim.toCharArray();
                final int charCount = charArray.length;
                int n = 0;
                while (true) {
                    if (n >= charCount) {
                        hasNonAscii = false;
                        break;
                    }
                    if (charArray[n] > '\u0080') {
                        break;
                    }
                    ++n;
                }
                final int length = AppConfig.sortedItems.size();
                // Non-ASCII input is matched against the labels, other input against their pinyin
                if (hasNonAscii) {
                    for (int i = 0; i < length; ++i) {
                        final AppInfo appInfo = (AppInfo) AppConfig.sortedItems.get(i);
                        if (appInfo.getDescription().contains(trim)) {
                            list.add(appInfo);
                            hashMap.put(appInfo.getSubtitle(), appInfo);
                        }
                    }
                } else {
                    final String[] pinyin = PinyinUtils.toPinyin(trim);
                    if (pinyin != null) {
                        for (int j = 0; j < length; ++j) {
                            final AppInfo appInfo2 = (AppInfo) AppConfig.sortedItems.get(j);
                            if (!hashMap.containsKey(appInfo2.getSubtitle())) {
                                final String[] pinyin2 = PinyinUtils.toPinyin(appInfo2.getDescription());
                                // A label matches when either of its two pinyin forms contains the
                                // keyword's form at the same index.
                                if (pinyin2 != null && (pinyin2[0].contains(pinyin[0]) || pinyin2[1].contains(pinyin[1]))) {
                                    list.add(appInfo2);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return list;
    }

    /**
     * This opens the system uninstall screen, so the user still confirms and removal is not
     * immediate.
     */
    public static void uninstallApp(final String packageName) {
        if (packageName != null && !packageName.equals("")) {
            HomeActivity.instance.startActivity(new Intent("android.intent.action.DELETE", Uri.parse("package:" + packageName)));
        }
    }

    /**
     * A null or empty package name is ignored.
     */
    public static void openAppDetails(final String packageName) {
        if (packageName != null && !packageName.equals("")) {
            final Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, (String) null));
            HomeActivity.instance.startActivity(intent);
        }
    }

    /**
     * A null name is stored as "", which launchStartupApp and isStartApp both treat as no start
     * app.
     */
    public static void setStartApp(final String packageName) {
        String value;
        if (packageName == null) {
            value = "";
        } else {
            value = packageName;
        }
        PrefsUtil.putValue(HomeActivity.instance, "startAPP", value);
    }

    /**
     * This is a case-sensitive equality check against the stored startAPP value, and it is false
     * while none is set.
     */
    public static boolean isStartApp(final String packageName) {
        boolean b = false;
        if (packageName != null && !packageName.equals("")) {
            final String startApp = PrefsUtil.getValue(HomeActivity.instance, "startAPP", null);
            if (startApp != null && !startApp.equals("") && startApp.equals(packageName)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * The task runs on this instance's thread pool, so the call returns without waiting for it.
     */
    final void runInBackground(String packageName) {
        if (packageName != null && !packageName.equals("")) {
            executor.execute(new InstallSuccessTask(this, packageName));
        }
    }

    /**
     * Exceptions from unregistering, such as for a receiver that is not registered, are swallowed.
     */
    public void release() {
        try {
            this.context.unregisterReceiver(this.packageReceiver);
            this.context.unregisterReceiver(this.installReceiver);
        } catch (Exception ex) {
        }
    }

    public void setTarotView(final MyTarotView tarotView) {
        this.tarotView = tarotView;
    }

    /**
     * Uses the same lock as addApp, so an add and a remove cannot interleave. The DAO row is
     * deleted even for an unknown package, but the method returns true only if the package was in
     * itemMap. The first match is removed from each list.
     */
    public boolean removeApp(final String packageName) {
        synchronized (AppConfig.sortedItems) {
            DaoProvider.getAppDao(this.context).deleteByPackage(packageName);
            if (AppConfig.itemMap.containsKey(packageName)) {
                // The class type is read before the map entry is removed, because it decides which
                // itemCache list to clean up afterwards.
                final String classType = ((AppInfo) AppConfig.itemMap.get(packageName)).getClassType();
                AppConfig.itemMap.remove(packageName);
                for (int i = 0; i < AppConfig.sortedItems.size(); ++i) {
                    if (((AppInfo) AppConfig.sortedItems.get(i)).getSubtitle().equals(packageName)) {
                        AppConfig.sortedItems.remove(i);
                        break;
                    }
                }
                for (int j = 0; j < AppConfig.frequencyItems.size(); ++j) {
                    if (((AppInfo) AppConfig.frequencyItems.get(j)).getSubtitle().equals(packageName)) {
                        AppConfig.frequencyItems.remove(j);
                        break;
                    }
                }
                for (int k = 0; k < AppConfig.azItems.size(); ++k) {
                    if (((AppInfo) AppConfig.azItems.get(k)).getSubtitle().equals(packageName)) {
                        AppConfig.azItems.remove(k);
                        break;
                    }
                }
                for (int l = 0; l < AppConfig.zaItems.size(); ++l) {
                    if (((AppInfo) AppConfig.zaItems.get(l)).getSubtitle().equals(packageName)) {
                        AppConfig.zaItems.remove(l);
                        break;
                    }
                }
                if (!classType.equals("all") && AppConfig.itemCache.containsKey(classType)) {
                    final ArrayList<AppInfo> list = (ArrayList<AppInfo>) AppConfig.itemCache.get(classType);
                    for (int n = 0; n < list.size(); ++n) {
                        if (list.get(n).getSubtitle().equals(packageName)) {
                            list.remove(n);
                            break;
                        }
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * The method returns at once. The catalog is filled later on the new thread.
     */
    public void loadApps() {
        AppManager.rendererPaused = false;
        new Thread(new AppListLoader(this)).start();
    }

    /**
     * Adds an item only if the package is launchable, not yet in itemMap, and not in
     * blockedPackages. The method returns false otherwise or on any package-manager error, such as
     * a package not found.
     */
    public boolean addApp(final String packageName) {
        synchronized (AppConfig.sortedItems) {
            if (AppLauncher.isPackageLaunchable(this.context, packageName) && !AppConfig.itemMap.containsKey(packageName)) {
                boolean blocked = false;
                for (int i = 0; i < AppConfig.blockedPackages.length; ++i) {
                    if (packageName.equals(AppConfig.blockedPackages[i])) {
                        blocked = true;
                        break;
                    }
                }
                if (!blocked) {
                    try {
                        final PackageInfo packageInfo = this.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                        final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        final AppInfo appInfo = new AppInfo();
                        appInfo.setDescription(this.packageManager.getApplicationLabel(applicationInfo).toString());
                        appInfo.setSubtitle(packageName);
                        // The name field stores the version name, not the label, which goes into
                        // the description.
                        appInfo.setName(packageInfo.versionName);
                        appInfo.setClassType("all");
                        final int length = AppConfig.videoPackages.length;
                        for (int n = 0; n < length; ++n) {
                            if (packageName.equals(AppConfig.videoPackages[n])) {
                                // A video package joins the "local" group at its front, and the
                                // group list is created if it is missing.
                                appInfo.setClassType("local");
                                if (AppConfig.itemCache.containsKey("local")) {
                                    ((ArrayList<AppInfo>) AppConfig.itemCache.get("local")).add(0, appInfo);
                                } else {
                                    final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
                                    list.add(appInfo);
                                    AppConfig.itemCache.put("local", list);
                                }
                                break;
                            }
                        }
                        // A new item goes to index 0 of every list, so it shows first whatever
                        // order the list keeps.
                        AppConfig.sortedItems.add(0, appInfo);
                        AppConfig.frequencyItems.add(0, appInfo);
                        AppConfig.azItems.add(0, appInfo);
                        AppConfig.zaItems.add(0, appInfo);
                        AppConfig.itemMap.put(packageName, appInfo);
                        return true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return false;
        }
    }
}
