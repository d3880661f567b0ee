/*
 * Two-valued state that BluetoothAndGpsEventReceiver reports for both Bluetooth and location.
 */
package com.calredor.pairing.bluetooth.scanner.eventReceiver;

/**
 * Whether the Bluetooth adapter, or location (GPS), is switched on.
 */
public enum AdapterState {
    Enabled,
    Disabled
}
