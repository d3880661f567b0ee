/*
 * Carries one Bluetooth connection state with an integer status code; the GATT onboarding task
 * builds these when its link is connecting, connected, failed, disconnected or closed.
 */
package com.calredor.pairing.bluetooth.onboarder.events;

import com.calredor.pairing.bluetooth.onboarder.state.BluetoothConnectionState;

public class BluetoothConnectionEvent {
    private BluetoothConnectionState bluetoothConnectionState;
    private int statusCode;

    public BluetoothConnectionEvent(BluetoothConnectionState bluetoothConnectionState,
                                    int errorCode) {
        this.bluetoothConnectionState = bluetoothConnectionState;
        this.statusCode = errorCode;
    }

    /**
     * Events that have no status, such as Connected or Connecting, get a status code of 0.
     */
    public BluetoothConnectionEvent(BluetoothConnectionState bluetoothConnectionState) {
        this.bluetoothConnectionState = bluetoothConnectionState;
        this.statusCode = 0;
    }

    public BluetoothConnectionState getBluetoothConnectionState() {
        return bluetoothConnectionState;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
