/*
 * Keeps the monitor's list of connected Bluetooth device addresses in step with ACL connect and
 * disconnect broadcasts, and after each change tells the monitor's listener, if set, whether any
 * device is still connected.
 */
package com.selnolia.ui.tool;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AclConnectionReceiver extends BroadcastReceiver {
    final BluetoothStateMonitor monitor;

    AclConnectionReceiver(BluetoothStateMonitor bluetoothStateMonitor) {
        monitor = bluetoothStateMonitor;
    }
    public void onReceive(Context context, Intent intent) {
        System.out.println("finn   BroadcastReceiver");
        String action = intent.getAction();
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            // The contains check keeps each address in the list at most once, so a single
            // disconnect removes it fully.
            if (!this.monitor.connectedAddresses.contains(bluetoothDevice.getAddress())) {
                this.monitor.connectedAddresses.add(bluetoothDevice.getAddress());
            }
            if (this.monitor.listener != null) {
                this.monitor.listener.onConnectionChanged(true);
            }
        } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            this.monitor.connectedAddresses.remove(bluetoothDevice.getAddress());
            if (this.monitor.listener != null) {
                // A disconnect reports false only when the last address has left. With other
                // devices still linked it reports true again.
                if (this.monitor.connectedAddresses.size() == 0) {
                    this.monitor.listener.onConnectionChanged(false);
                } else {
                    this.monitor.listener.onConnectionChanged(true);
                }
            }
        }
    }
}
