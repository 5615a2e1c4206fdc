/*
 * Drives the status and weather readouts of a MyTarotView. start stores the view and sets the
 * Wi-Fi (slot 0), storage (1), Ethernet (2) and Bluetooth (3) indicators. It also launches the
 * weather app once, registers the network/weather and media receivers, and has a weather broadcast
 * sent after 1 s and every 30 minutes. Receivers and the timer route work through the handler, and
 * stop cancels the timer and unregisters.
 */
package com.selnolia.ui.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.lordelia.gl.MyTarotView;
import com.selnolia.ui.R;

import java.util.Timer;
import java.util.TimerTask;

public class WeatherManager {

	/**
	 * Null until start; updateWeather and updateStatus do nothing while it is null.
	 */
	private MyTarotView tarotView = null;
	Context context;
	/**
	 * May stay null; WeatherHandler checks it before calling startLoad.
	 */
	MainDataLoader listener = null;
	private BluetoothStateMonitor bluetoothMonitor = null;
	BroadcastReceiver mediaReceiver = new MediaMountReceiver(this);
	/**
	 * Created with Handler's no-argument constructor, so it uses the Looper of the thread that
	 * constructs this manager.
	 */
	Handler handler = new WeatherHandler(this);
	/**
	 * One Timer serves every refresh task. After stop cancels it, scheduleRefresh on this instance
	 * throws IllegalStateException.
	 */
	Timer timer = new Timer();
	TimerTask refreshTask = null;
	BroadcastReceiver netReceiver = new WeatherReceiver(this);

	public WeatherManager(Context context) {
		this.context = context;
	}

	/**
	 * Drops the update when the view, city or temp is null. The code is mapped to an icon, with
	 * unknown codes falling back to the default icon.
	 */
	final void updateWeather(String city, String temp, int code) {
		if (tarotView == null || city == null || temp == null) {
			return;
		}

		tarotView.setWeather(city, temp, getWeatherIcon(code));
	}

	/**
	 * Slot numbers as the callers here assign them: 0 Wi-Fi, 1 storage, 2 Ethernet, 3 Bluetooth.
	 */
	final void updateStatus(boolean onOff, int slot) {
		if (tarotView != null) {
			tarotView.setStatus(onOff, slot);
		}
	}

	/**
	 * Maps weather codes 0–47 to weather_icon_N. Code 26 has no case and falls to the default, and
	 * so does any unlisted value such as -1 or 48, giving weather_icon_26.
	 */
	public static int getWeatherIcon(int i) {
		int iReturn = R.drawable.weather_icon_26;
		switch (i) {
		case 0:
			iReturn = R.drawable.weather_icon_0;
			break;

		case 1:
			iReturn = R.drawable.weather_icon_1;
			break;

		case 2:
			iReturn = R.drawable.weather_icon_2;
			break;

		case 3:
			iReturn = R.drawable.weather_icon_3;
			break;

		case 4:
			iReturn = R.drawable.weather_icon_4;
			break;

		case 5:
			iReturn = R.drawable.weather_icon_5;
			break;

		case 6:
			iReturn = R.drawable.weather_icon_6;
			break;

		case 7:
			iReturn = R.drawable.weather_icon_7;
			break;

		case 8:
			iReturn = R.drawable.weather_icon_8;
			break;

		case 9:
			iReturn = R.drawable.weather_icon_9;
			break;

		case 10:
			iReturn = R.drawable.weather_icon_10;
			break;

		case 11:
			iReturn = R.drawable.weather_icon_11;
			break;

		case 12:
			iReturn = R.drawable.weather_icon_12;
			break;

		case 13:
			iReturn = R.drawable.weather_icon_13;
			break;

		case 14:
			iReturn = R.drawable.weather_icon_14;
			break;

		case 15:
			iReturn = R.drawable.weather_icon_15;
			break;

		case 16:
			iReturn = R.drawable.weather_icon_16;
			break;

		case 17:
			iReturn = R.drawable.weather_icon_17;
			break;

		case 18:
			iReturn = R.drawable.weather_icon_18;
			break;

		case 19:
			iReturn = R.drawable.weather_icon_19;
			break;

		case 20:
			iReturn = R.drawable.weather_icon_20;
			break;

		case 21:
			iReturn = R.drawable.weather_icon_21;
			break;

		case 22:
			iReturn = R.drawable.weather_icon_22;
			break;

		case 23:
			iReturn = R.drawable.weather_icon_23;
			break;

		case 24:
			iReturn = R.drawable.weather_icon_24;
			break;

		case 25:
			iReturn = R.drawable.weather_icon_25;
			break;

		case 27:
			iReturn = R.drawable.weather_icon_27;
			break;

		case 28:
			iReturn = R.drawable.weather_icon_28;
			break;

		case 29:
			iReturn = R.drawable.weather_icon_29;
			break;

		case 30:
			iReturn = R.drawable.weather_icon_30;
			break;

		case 31:
			iReturn = R.drawable.weather_icon_31;
			break;

		case 32:
			iReturn = R.drawable.weather_icon_32;
			break;

		case 33:
			iReturn = R.drawable.weather_icon_33;
			break;

		case 34:
			iReturn = R.drawable.weather_icon_34;
			break;

		case 35:
			iReturn = R.drawable.weather_icon_35;
			break;

		case 36:
			iReturn = R.drawable.weather_icon_36;
			break;

		case 37:
			iReturn = R.drawable.weather_icon_37;
			break;

		case 38:
			iReturn = R.drawable.weather_icon_38;
			break;

		case 39:
			iReturn = R.drawable.weather_icon_39;
			break;

		case 40:
			iReturn = R.drawable.weather_icon_40;
			break;

		case 41:
			iReturn = R.drawable.weather_icon_41;
			break;

		case 42:
			iReturn = R.drawable.weather_icon_42;
			break;

		case 43:
			iReturn = R.drawable.weather_icon_43;
			break;

		case 44:
			iReturn = R.drawable.weather_icon_44;
			break;

		case 45:
			iReturn = R.drawable.weather_icon_45;
			break;

		case 46:
			iReturn = R.drawable.weather_icon_46;
			break;

		case 47:
			iReturn = R.drawable.weather_icon_47;
			break;
		}
		return iReturn;
	}

	/**
	 * The storage scan runs on its own thread and reports to slot 1 later. bluetoothMonitor must
	 * exist before stop() can unregister it.
	 */
	private void loadInitialState() {
		// Wi-Fi and Ethernet are read synchronously here, while the storage status comes back
		// later from the scan thread.
		boolean wifiConnected = NetworkUtils.isWifiConnected(context);
		updateStatus(wifiConnected, 0);
		// The StorageUtils instance is not kept; its scan thread holds it until the result is
		// reported.
		StorageUtils utils = new StorageUtils();
		utils.setListener(new StorageScanListener(this));
		boolean ethernetConnected = NetworkUtils.isEthernetConnected(context);
		updateStatus(ethernetConnected, 2);
		bluetoothMonitor = new BluetoothStateMonitor(context, new BluetoothStatusListener(this));
	}

	/**
	 * Media intents carry file: data URIs, so the filter needs the file data scheme to match them.
	 */
	private void registerMediaReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MEDIA_MOUNTED");
		filter.addAction("android.intent.action.MEDIA_REMOVED");
		filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
		filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
		filter.addDataScheme("file");
		context.registerReceiver(mediaReceiver, filter);

	}

	private void startUp() {
		// The preference defaults to true and is cleared just before startActivity. The weather
		// app is therefore launched at most once once found, and a failed launch is not retried.
		if (PrefsUtil.getBoolean(context, "selnoliaWeather", true)) {
			try {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage("com.selnolia.weather");
				if (intent != null) {
					PrefsUtil.putBoolean(context, "selnoliaWeather", false);
					intent.putExtra("starting_up", 0);
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// One receiver handles connectivity changes, weather data and the home-key action.
		IntentFilter inter = new IntentFilter();
		inter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		inter.addAction("launcher.weather.broadreceive");
		inter.addAction("selnolia.home.key.action");
		context.registerReceiver(netReceiver, inter);
		// The first broadcast goes out 1 s after start, and scheduleRefresh repeats it after that.
		handler.sendEmptyMessageDelayed(1, 1000);
		scheduleRefresh();
	}

	/**
	 * Cancels any pending task first, so only one refresh repeats. The first run and the period
	 * are both 1800000 ms (30 minutes).
	 */
	public void scheduleRefresh() {
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		refreshTask = new RefreshTask(this);
		timer.schedule(refreshTask, 1800000, 1800000);
	}

	/**
	 * The view is stored before loadInitialState so that the initial statuses reach it.
	 */
	public void start(MyTarotView view) {
		tarotView = view;
		loadInitialState();
		startUp();
		registerMediaReceiver();
	}

	/**
	 * Read each time message 0 is handled, so it can be set before or after start.
	 */
	public void setListener(MainDataLoader listener) {
		this.listener = listener;
	}

	/**
	 * Ends the refresh timer. If one unregister step throws, the remaining ones are skipped
	 * silently. Calling this before start() fails at the first unregister.
	 */
	public void stop() {
		// The timer is cancelled outside the try, so it ends even if an unregister throws.
		timer.cancel();
		try {
			context.unregisterReceiver(netReceiver);
			context.unregisterReceiver(mediaReceiver);
			bluetoothMonitor.unregister();
		} catch (Exception e) {
		}
	}
}
