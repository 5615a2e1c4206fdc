/*
 * Runs the launcher's home screen. onCreate runs a theme check and may launch a guide app once. It
 * then inflates the layout, and setupApp builds the static list of home items, registers the
 * screen-on and reset receiver, loads apps and starts the download service. initViews then adds a
 * MyTarotView over the layout and wires the weather manager and data loader to it.
 * dispatchKeyEvent splits key presses between the search box and the tarot view, and also records
 * them into menuSequence, which MenuSequenceTask checks three seconds later on the timer thread.
 * HomeHandler, HomeReceiver and MenuSequenceTask keep a reference to this activity and read or
 * change its package-private fields.
 */
package com.selnolia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.lordelia.gl.MyTarotView;
import com.selnolia.update.PermissionChecker;
import com.selnolia.update.StartupPromo;
import com.selnolia.ui.appconfig.AppConfig;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.MainTitleInfo;
import com.selnolia.ui.db.DaoProvider;
import com.selnolia.ui.db.LockDao;
import com.selnolia.ui.down.DownAPKService;
import com.selnolia.ui.tool.AppIconLoader;
import com.selnolia.ui.tool.AppLauncher;
import com.selnolia.ui.tool.AppManager;
import com.selnolia.ui.tool.LockDialogHelper;
import com.selnolia.ui.tool.MainDataLoader;
import com.selnolia.ui.tool.NetworkUtils;
import com.selnolia.ui.tool.PrefsUtil;
import com.selnolia.ui.tool.WeatherManager;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends Activity {

	private PermissionChecker themeManager = null;
	private AppManager toolManager = null;
	public LockDialogHelper lockDialogHelper = null;

	private WeatherManager weatherManager = null;
	private EditText searchBox;
	public static HomeActivity instance = null;
	LockDao lockDao;
	public MainDataLoader dataLoader = null;
	public MyTarotView tarotView = null;

	/**
	 * The timer's thread runs MenuSequenceTask; onDestroy cancels it so no check fires after the
	 * activity is gone.
	 */
	Timer timer = new Timer();
	/**
	 * Null means no check is pending; MenuSequenceTask sets it back to null, so the next key press
	 * opens a new three-second window.
	 */
	TimerTask menuTask = null;
	/**
	 * Key tokens gathered in the current window; pressing MENU, 4, 5, 6 within three seconds gives
	 * "menu456".
	 */
	String menuSequence = "";
	BroadcastReceiver receiver = new HomeReceiver(this);
	Handler handler = new HomeHandler(this);
	/**
	 * Set when DPAD_RIGHT is pressed with the cursor at the end of the focused search box; the
	 * next DPAD_LEFT down while the box is visible clears it and is consumed without reaching
	 * super or menuSequence.
	 */
	boolean keyHold = false;
	/**
	 * Cleared only once the network is available, so the promo is tried on the first
	 * runStartupTask call made while online.
	 */
	boolean firstLaunch = true;
	/**
	 * Static, so the startup app from handler message 0 is launched at most once per process, even
	 * if the activity is recreated.
	 */
	static boolean firstRun = true;
	/**
	 * Needs an exact match of the locale string, so "zh_TW" returns false; any exception also
	 * gives false.
	 */
	public static boolean isZhCN() {
		try {
			String language = Locale.getDefault().toString();
			System.out.println("max = language 11= " + language);
			if (language.equals("zh_CN")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isSupported() {
		return true;
	}

	/**
	 * Matches any locale whose string starts with "zh", so both "zh_CN" and "zh_TW" return true.
	 */
	public static boolean isChinese() {
		try {
			String language = Locale.getDefault().toString();
			System.out.println("max = language 11= " + language);
			if (language.startsWith("zh")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Runs while the "guideshare" pref is true, which is its default. The flag is cleared only
	 * when the guide package has a launch intent, so an absent guide is looked up again on every
	 * create.
	 */
	private void launchGuide() {
		if (PrefsUtil.getBoolean(this, "guideshare", true)) {
			try {
				PackageManager pm = getPackageManager();
				Intent intent = pm.getLaunchIntentForPackage("com.selnolia.ui.guide");
				if (intent != null) {
					PrefsUtil.putBoolean(this, "guideshare", false);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * resetAppState and loadAppList must run before the receiver and app manager are set up,
	 * because they rebuild the static lists the rest reads.
	 */
	private void setupApp() {
		resetAppState();
		loadAppList();
		AppIconLoader.iconResIds = null;
		AppInfo.themeCount = 0;

		registerScreenReceiver();

		toolManager = new AppManager(this);
		toolManager.loadApps();
		// The install package is launched whenever this pref reads true, which is its default.
		if (PrefsUtil.getBoolean(this, "Install_hit_pg", true)) {
			AppLauncher.launchPackage(this, "com.android.install.apk");
		}
		AppManager.loadSettings();

		startService(new Intent(this, DownAPKService.class));
		lockDialogHelper = new LockDialogHelper(this);

	}
	/**
	 * Uses one index i across titleIds, appPackages, iconIds and iconBottomIds, so the four arrays
	 * must keep the same length and order. For example, index 4 is Google Play, which is hidden
	 * when isZhCN is true.
	 */
	private void loadAppList() {
		AppConfig.visibleItems.clear();
		int len = AppConfig.titleIds.length;
		for (int i = 0; i < len; i++) {
			String item = AppConfig.appPackages[i];
			boolean visible = true;
			if (item.equals("selnolia_google_play")) {
				visible = !isZhCN();
			}else if(item.equals("selnolia_hdmi_in")){
				// Shows the HDMI-in item only when PermissionChecker reports the model is in group
				// A.
				visible = PermissionChecker.isModelInGroupA();
			}
			if (visible) {
				MainTitleInfo info = new MainTitleInfo(
						item, getString(AppConfig.titleIds[i]),
						true,
						AppConfig.iconIds[i],
						AppConfig.iconBottomIds[i]);
				AppConfig.visibleItems.add(info);
			}
		}
	}

	private void resetAppState() {
		AppInfo.themeIcons.clear();
		AppInfo.themeCount = 0;
		AppInfo.themeIndex = -1;
		AppConfig.introDone = false;
	}

	/**
	 * Uses toolManager, so it must run after setupApp, as onCreate does. The weather manager
	 * reports to the data loader, and message 2 moves focus to the tarot view two seconds later.
	 */
	private void initViews() {
		RelativeLayout root = (RelativeLayout) findViewById(R.id.MainRelative);
		searchBox = (EditText) findViewById(R.id.editBox);
		tarotView = new MyTarotView(this);
		tarotView.setEditBox(searchBox);
		ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		root.addView(tarotView, viewParams);
		toolManager.setTarotView(tarotView);

		weatherManager = new WeatherManager(this);
		weatherManager.start(tarotView);

		dataLoader = new MainDataLoader(this, tarotView);
		weatherManager.setListener(dataLoader);

		handler.sendEmptyMessageDelayed(2, 2000);
	}

	private void registerScreenReceiver() {
		// lockDao is assigned before the receiver is registered, because a screen-on broadcast
		// makes ResetTask use it at once.
		lockDao = DaoProvider.getLockDao(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction("setHelp.reset.aticon");
		registerReceiver(receiver, filter);
	}

	/**
	 * Called through handler message 1, sent by startOver.
	 */
	public void runStartupTask() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (firstLaunch) {
				try {
					new StartupPromo(this).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			firstLaunch = false;
		}
	}

	/**
	 * While the search box is visible and focused, BACK or ESCAPE clears and hides it, and
	 * DPAD_DOWN moves focus to the tarot view. DPAD_RIGHT goes only to the box until the cursor
	 * reaches the end of the text. Every other key also goes to the tarot view.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean main = true;
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			System.out.println("max  KeyCode = " + event.getKeyCode());
			if (searchBox.getVisibility() == View.VISIBLE) {
				if (searchBox.isFocused()) {
					if (keyCode == KeyEvent.KEYCODE_BACK ||
							keyCode == KeyEvent.KEYCODE_ESCAPE) {
						searchBox.setText("");
						searchBox.setVisibility(View.INVISIBLE);
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						String textStr = searchBox.getText().toString();
						int len = textStr.length();
						int end = searchBox.getSelectionEnd();
						// the cursor is not at the end yet, so the search box handles the key alone
						if (end < len) {
							main = false;
						} else {
							keyHold = true;
						}
					}else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
						if (tarotView != null) {
							tarotView.requestFocus();
						}
					}
				}
			}
		}
		if (tarotView != null && main) {
			tarotView.onKeyEvent(event);
		}

		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& searchBox.getVisibility() == View.VISIBLE && keyHold
				&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			keyHold = false;
		} else {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// for test
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					// Appends with no limit; only an exact "menu456" is acted on, so "menumenu456"
					// does nothing.
					menuSequence += "menu";
				} else if (keyCode == KeyEvent.KEYCODE_4
						&& menuSequence.contains("menu")) {
					menuSequence += "4";
				} else if (keyCode == KeyEvent.KEYCODE_5
						&& menuSequence.contains("menu")) {
					menuSequence += "5";
				} else if (keyCode == KeyEvent.KEYCODE_6
						&& menuSequence.contains("menu")) {
					menuSequence += "6";
				}
				if (menuTask == null) {
					menuTask = new MenuSequenceTask(this);
					timer.schedule(menuTask, 3000);
				}


				switch (keyCode) {
				case KeyEvent.KEYCODE_SETTINGS:

					break;
				case KeyEvent.KEYCODE_BACK:

					break;
				}
			}
			// MENU and BACK never reach super, so the system does not act on them, and Back does
			// not close the home screen.
			if (KeyEvent.KEYCODE_MENU != event.getKeyCode()
					&& KeyEvent.KEYCODE_BACK != event.getKeyCode()) {
				return super.dispatchKeyEvent(event);
			}
		}
		return true;
	}

	public void startOver() {
		System.out.println("max  startOver");
		// Message 1 runs the startup task now; message 0 launches the startup app 2.5 seconds
		// later, once per process.
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessageDelayed(0, 2500);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so other code can reach this activity during the rest of
		// creation.
		instance = this;
		themeManager = new PermissionChecker(this);
		// PermissionChecker.verify is given the four theme drawables and four hex strings, in
		// matching order of four each.
		themeManager.verify(this,
				new int[] { R.drawable.theme0,
				R.drawable.theme1,
				R.drawable.theme2,
				R.drawable.theme3 },
				new String[] {
				"dabd3936a454355b510b31b32b88ab1f",
						"3404bbf2b4611ffb2e7cc6d4407415e6",
						"d33aeeac5fec4300491a940947c4754a",
						"6e70624417a44b38e5b8cac1a629440a" }
		);
		// Runs before setContentView, so the guide may start before the home layout is shown.
		launchGuide();
		setContentView(R.layout.home_ac);

		setupApp();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancelled outside the try, so the timer stops even if release throws; a throw in release
		// skips the weather stop and the unregister, since they share one try.
		timer.cancel();
		try {
			toolManager.release();
			weatherManager.stop();
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// homeVisible goes false on pause and true on resume, giving other code the foreground
		// state.
		AppConfig.homeVisible = false;
		super.onPause();
		tarotView.onPause();
	}

	@Override
	protected void onResume() {
		AppConfig.homeVisible = true;
		super.onResume();
		tarotView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start opens an analytics session that onStop ends.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
