package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist;

import android.bluetooth.BluetoothAdapter;

/**
 * Have BT adapter reference to call isEnabled on.
 * Nothing else:)
 */

public class BluetoothCameraListActivityPresenter {
    /**
     * Null when the device has no Bluetooth adapter.
     */
    private BluetoothAdapter bluetoothAdapter;

    public BluetoothCameraListActivityPresenter() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }


    /**
     * check if BT service is on or not.
     *
     * @return true if the service is on.
     */
    public boolean isBluetoothServiceOn() {
        // A missing adapter is reported as off rather than throwing.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }
}
