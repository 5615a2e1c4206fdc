/*
 * Shows a storage scan result from StorageUtils in the WeatherManager's status slot 1.
 */
package com.selnolia.ui.tool;

class StorageScanListener implements BooleanCallback{
	final WeatherManager owner;

	StorageScanListener(WeatherManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean found) {
		owner.updateStatus(found, 1);
	}
}
