/*
 * Receives onboarding events from OnboardEventDispatcher, with one method per event type: camera
 * signals, GATT events, SDK events and Bluetooth connection events. The dispatcher picks the
 * method from each event's runtime type.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;
import com.calredor.pairing.bluetooth.onboarder.events.BluetoothConnectionEvent;
import com.calredor.pairing.bluetooth.onboarder.events.GattOnboardEvent;
import com.calredor.pairing.bluetooth.onboarder.events.OnboardSdkEvent;

public interface OnboardEventDispatchListener {

    void onOnboardRfcommEventDispatch(CalreDorCameraSignal event);

    void onOnboardGattEventDispatch(GattOnboardEvent event);

    void onCameraSdkEventDispatch(OnboardSdkEvent cameraSdkEvent);

    void onBluetoothConnectionEventDispatch(BluetoothConnectionEvent connectionEvent);
}
