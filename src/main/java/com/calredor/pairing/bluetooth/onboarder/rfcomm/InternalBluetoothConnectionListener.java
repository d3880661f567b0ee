/*
 * Callback set for one Bluetooth connect attempt: success hands over the open socket, while
 * failure and disconnect carry nothing.
 */
package com.calredor.pairing.bluetooth.onboarder.rfcomm;

import android.bluetooth.BluetoothSocket;

/**
 * Result of BluetoothConnector; called on the connector's own thread, or on the caller's thread
 * for disconnect().
 */
interface InternalBluetoothConnectionListener {

    void onConnected(BluetoothSocket bluetoothSocket);

    void onConnectionFailed();

    void onDisconnect();
}
