/*
 * Holds process-wide static launcher state: flags toggled by the home activity, four parallel
 * arrays that define the home items, runtime collections rebuilt while loading, and lists of
 * package names.
 */
package com.selnolia.ui.appconfig;

import android.annotation.SuppressLint;

import com.selnolia.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The annotation silences the lint check that suggests SparseArray in place of HashMap for integer
 * keys.
 */
@SuppressLint("UseSparseArrays")
public class AppConfig {
	public static boolean appLaunched = false;
	public static boolean guideShown = false;
	/**
	 * Display and behaviour flags start with the defaults shown and live for the whole process,
	 * since they are static.
	 */
	public static boolean showTitles = true;
	public static boolean showClock = true;
	public static boolean keySoundEnabled = true;
	public static int screenSaverIndex = 0;
	public static int selectedTheme = 0;
	public static boolean receivePush = true;
	/**
	 * resetAppState sets introDone back to false on every setup.
	 */
	public static boolean introDone = false;
	/**
	 * HomeActivity sets this to true in onResume and false in onPause.
	 */
	public static boolean homeVisible = true;

	public static int lastPosition = 0;
	public static int lastIndex = 0;
	public static boolean exitPending = false;

	/**
	 * Parallel to appPackages, iconIds and iconBottomIds: index i of each describes one home item.
	 * loadAppList loops to titleIds.length, so a shorter sibling array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int[] titleIds = new int[] {
			R.string.video,
			R.string.music,
			R.string.game,
			R.string.apps,
			R.string.google_play,
			R.string.app_management,
			R.string.browser,
			R.string.hdmi_in,
			R.string.settings,
			R.string.media_center
	};
	/**
	 * loadAppList matches "selnolia_google_play" and "selnolia_hdmi_in" as exact strings. Renaming
	 * either makes that item always visible.
	 */
	public static String[] appPackages = new String[] {
			"video",
			"music",
			"game",
			"app",
			"selnolia_google_play",
			"selnolia_appmanagement",
			"brower",
			"selnolia_hdmi_in",
			"selnolia_setting",
			"local"
	};

	public static int[] iconIds = new int[] {
			R.drawable.video,
			R.drawable.music,
			R.drawable.game,
			R.drawable.apps,
			R.drawable.google_play,
			R.drawable.app_management,
			R.drawable.browser,
			R.drawable.hdmi_in,
			R.drawable.settings,
			R.drawable.media_center,
	};

	public static int[] iconBottomIds = new int[] {
			R.drawable.video_bottom,
			R.drawable.music_bottom,
			R.drawable.game_bottom,
			R.drawable.apps_bottom,
			R.drawable.google_play_bottom,
			R.drawable.app_management_bottom,
			R.drawable.browser_bottom,
			R.drawable.hdmi_in_bottom,
			R.drawable.settings_bottom,
			R.drawable.media_center_bottom,
	};
	/**
	 * Cleared and refilled by loadAppList with a MainTitleInfo for each item that passes its
	 * visibility check. With a zh_CN locale and a model outside group A, it holds eight of the ten
	 * items.
	 */
	public static ArrayList visibleItems = new ArrayList();
	public static HashMap itemCache = new HashMap();
	public static LinkedHashMap itemMap = new LinkedHashMap();
	public static ArrayList sortedItems = new ArrayList();
	public static ArrayList frequencyItems = new ArrayList();
	public static ArrayList azItems = new ArrayList();

	public static ArrayList zaItems = new ArrayList();
	public static int sortOrder = 2;
	

	/**
	 * Contains this launcher's own package, its guide package and the test package launched by
	 * MenuSequenceTask.
	 */
	public static String[] blockedPackages = new String[]{
		"com.android.gesture.builder",
		"com.android.deskclock",
		"com.android.email",
		"com.android.music",
		"com.android.providers.downloads.ui",
		"com.android.quicksearchbox",
		"com.android.soundrecorder",
		"com.android.speechrecorder",
		"com.google.android.googlequicksearchbox",
		"com.google.android.talk",
		"com.kaiboer.tvlancher.sihh",

		"com.tvlauncher.tvkaiboerlauncher",
		"com.rk.setting",
		"com.rockchip.settings",
		"com.example.kaiboerappmarket",
		"com.google.android.calendar",
		"com.android.gallery3d",
		"com.kaiboer.set",
		"com.kiui6.set",
		"com.kaiboer.set.allwinner",
		"com.voiceservice",
		"com.rk_itvui.allapp",
		"com.android.development",
		"com.adobe.flashplayer",
		"com.android.contacts",
		"com.google.android.apps.genie.geniewidget",
		"com.kaiboer.gl.kiui7",
		"com.kaiboer.tvlancher.yunos",
		"com.android.install.apk",
		"com.kiui7.set",
		"com.selnolia.test",
		"com.kaiboer.text",
		"com.actions.fileexplorer",
		"com.kbr.mediarender",
		"com.selnolia.ui",
		"com.selnolia.ui.guide"
	};


	/**
	 * A fixed list of four package names; nothing in the shown code reads it.
	 */
	public static String[] videoPackages = new String[]{
		"org.xbmc.kodi",
		"com.selnolia.fileexplorer",
		"com.selnolia.imageplayer",
		"com.selnolia.audioplayer"
	};

}
