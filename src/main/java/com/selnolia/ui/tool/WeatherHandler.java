/*
 * Handles WeatherManager messages. Message 0, posted when a network link comes up, queues message
 * 1 and asks the data loader to reload; message 1 sends the weather broadcast.
 */
package com.selnolia.ui.tool;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WeatherHandler extends Handler{
	final WeatherManager owner;

	WeatherHandler(WeatherManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			System.out.println("bob--net--changch");
			// Message 1 is queued, so the broadcast goes out after this message finishes handling.
			owner.handler.sendEmptyMessage(1);
			if (owner.listener != null) {
				owner.listener.startLoad();
			}
			break;
		case 1:
			owner.context.sendBroadcast(new Intent("com.selnolia.weather.broadcast"));
			break;
		}
	}
}
