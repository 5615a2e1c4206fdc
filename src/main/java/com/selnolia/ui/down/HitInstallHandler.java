/*
 * handleMessage is empty, so the message InstallTimeoutTask sends here has no effect.
 */
package com.selnolia.ui.down;

import android.os.Handler;
import android.os.Message;

class HitInstallHandler extends Handler {
	final HitInstallAPKService service;

	HitInstallHandler(HitInstallAPKService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
