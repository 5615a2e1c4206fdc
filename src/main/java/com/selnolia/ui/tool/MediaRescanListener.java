/*
 * Passes a storage rescan result to the owner of its MediaMountReceiver, which shows it in status
 * slot 1.
 */
package com.selnolia.ui.tool;

class MediaRescanListener implements BooleanCallback {
	final MediaMountReceiver owner;

	MediaRescanListener(MediaMountReceiver owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean found) {
		owner.owner.updateStatus(found, 1);
	}

}
