package com.calredor.sampleapp.pairing.bulletproofbluetooth;

/**
 * bluetooth can operate in two different modes classic and low energy.
 * It is very important to pick up the correct operation mode before trying to
 * scan the nearby cameras, since each mode uses its own scanner.
 */

public enum BluetoothMode {
    /**
     * Low energy BluetoothMode.
     */
    GATT,

    /**
     * Classic BluetoothMode.
     */
    RFCOMM
}
