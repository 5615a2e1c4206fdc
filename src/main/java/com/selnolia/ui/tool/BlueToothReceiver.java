package com.selnolia.ui.tool;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Declared in the manifest for ACL connect and disconnect, so that it keeps, for the whole
 * process, the addresses of devices with an ACL link. BluetoothStateMonitor seeds from this list.
 */
public class BlueToothReceiver extends BroadcastReceiver {
	static ArrayList connectedAddresses = new ArrayList();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			if (!connectedAddresses.contains(bluetoothDevice.getAddress())) {
				connectedAddresses.add(bluetoothDevice.getAddress());
			}
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			connectedAddresses.remove(bluetoothDevice.getAddress());
		}
	}
}
