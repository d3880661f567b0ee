/*
 * Called directly from BluetoothAndGpsEventReceiver.onReceive, once per switch to on or off.
 */
package com.calredor.pairing.bluetooth.scanner.eventReceiver;

/**
 * Told when the user switches Bluetooth or location on or off; called on the UI thread.
 */
public interface BluetoothAndGpsEventListener {

    void onBluetoothStateChange(AdapterState state);

    void onGpsStateChange(AdapterState state);
}
