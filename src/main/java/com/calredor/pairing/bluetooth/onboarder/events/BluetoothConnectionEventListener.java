/*
 * Receives each BluetoothConnectionEvent, which the GATT onboarding task delivers through
 * Gui.get().run.
 */
package com.calredor.pairing.bluetooth.onboarder.events;

public interface BluetoothConnectionEventListener {
    void onConnectionEvent(BluetoothConnectionEvent event);
}
