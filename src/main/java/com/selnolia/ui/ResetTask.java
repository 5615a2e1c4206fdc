package com.selnolia.ui;

class ResetTask implements Runnable {

	final HomeReceiver receiver;
	ResetTask(HomeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		// This runs on a worker thread and uses lockDao, which is set before the receiver is
		// registered.
		receiver.activity.lockDao.resetLockFlags();
	}

}
