/*
 * Replaces the shared pending map with every download record loaded from the database.
 */
package com.selnolia.ui.down;

class LoadApkListTask implements Runnable {
	final DownAPKService service;

	LoadApkListTask(DownAPKService service) {
		this.service = service;
	}

	@Override
	public void run() {
		DownAPKService.pendingApks = service.dbHelper.loadAllSoft();
	}
}
