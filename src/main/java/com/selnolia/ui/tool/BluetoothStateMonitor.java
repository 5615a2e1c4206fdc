/*
 * Tracks whether any Bluetooth device is connected. It seeds its address list from
 * BlueToothReceiver.connectedAddresses and reports that state to the listener at once. It then
 * registers an AclConnectionReceiver, which updates the shared list and notifies on each ACL
 * change. unregister stops the broadcasts.
 */
package com.selnolia.ui.tool;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;

public class BluetoothStateMonitor {
    BroadcastReceiver receiver;
    private Context context = null;
    ArrayList connectedAddresses;
    ConnectionListener listener;

    public BluetoothStateMonitor(Context context, ConnectionListener listener) {
        this.listener = null;
        this.connectedAddresses = new ArrayList();
        this.receiver = new AclConnectionReceiver(this);
        this.context = context;
        this.listener = listener;
        this.connectedAddresses.clear();
        this.connectedAddresses.addAll(BlueToothReceiver.connectedAddresses);
        // The listener hears the seeded state before the receiver is registered, so later
        // broadcasts always follow this first report.
        if (listener != null) {
            listener.onConnectionChanged(hasConnectedDevices());
        }
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        this.context.registerReceiver(this.receiver, intentFilter);
    }

    private boolean hasConnectedDevices() {
        return this.connectedAddresses.size() > 0;
    }

    /**
     * Android's unregisterReceiver throws if the receiver is not registered, so a second call
     * fails.
     */
    public void unregister() {
        this.context.unregisterReceiver(this.receiver);
    }
}
