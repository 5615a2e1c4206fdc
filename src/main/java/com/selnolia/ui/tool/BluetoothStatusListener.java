/*
 * Forwards each Bluetooth connection change to the owning WeatherManager, which shows it in status
 * slot 3.
 */
package com.selnolia.ui.tool;

class BluetoothStatusListener implements ConnectionListener{
	final WeatherManager owner;

	BluetoothStatusListener(WeatherManager owner) {
		this.owner = owner;
	}

	@Override
	public void onConnectionChanged(boolean connected) {
		owner.updateStatus(connected, 3);
	}
}
