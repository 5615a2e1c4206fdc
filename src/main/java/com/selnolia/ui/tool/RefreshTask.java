/*
 * Timer task that posts message 1 to the WeatherManager's handler, so the weather broadcast is
 * sent on the handler's thread.
 */
package com.selnolia.ui.tool;

import java.util.TimerTask;

class RefreshTask extends TimerTask{
	final WeatherManager owner;

	RefreshTask(WeatherManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(1);
	}
}
