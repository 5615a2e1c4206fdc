/*
 * Receives the three actions WeatherManager registers. A connectivity change refreshes slots 0 and
 * 2 and, when either link is up, posts message 0. A weather broadcast carries a bundle that is
 * passed to updateWeather, and the home-key action only prints a line.
 */
package com.selnolia.ui.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class WeatherReceiver extends BroadcastReceiver {
	final WeatherManager owner;

	WeatherReceiver(WeatherManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		System.out.println("bob  statuetoos mNetReceiver");
		if (action
				.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			boolean wifiConnected = NetworkUtils.isWifiConnected(context);
			owner.updateStatus(wifiConnected, 0);
			boolean ethernetConnected = NetworkUtils.isEthernetConnected(context);
			owner.updateStatus(ethernetConnected, 2);
			// Message 0 reloads data and re-broadcasts only when at least one link is connected.
			if (wifiConnected || ethernetConnected) {
				owner.handler.sendEmptyMessage(0);
			}

		} else if (action.equals("launcher.weather.broadreceive")) {

			try {
				Bundle bundle = intent.getBundleExtra("weather_info");
				// The code arrives as a string and is parsed, so "32" maps to icon 32. A missing
				// bundle or a missing or non-numeric code throws, is logged, and skips the update.
				int code = Integer.valueOf(bundle.getString("code"));
				String temp = bundle.getString("temp");
				bundle.getString("text");
				String city = bundle.getString("city");
				owner.updateWeather(city, temp, code);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (action.equals("selnolia.home.key.action")) {
			System.out.println("bob  home   key   ok ");
		}
	}
}
