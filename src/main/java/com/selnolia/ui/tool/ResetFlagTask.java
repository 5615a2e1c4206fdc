/*
 * Waits one second, then sets AppConfig.showClock to true. An interrupt skips the reset.
 */
package com.selnolia.ui.tool;

import com.selnolia.ui.appconfig.AppConfig;

class ResetFlagTask implements Runnable{

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
			AppConfig.showClock = true;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
