/*
 * Callback that is given true while any Bluetooth device stays connected.
 */
package com.selnolia.ui.tool;

public interface ConnectionListener {
    void onConnectionChanged(boolean connected);
}
