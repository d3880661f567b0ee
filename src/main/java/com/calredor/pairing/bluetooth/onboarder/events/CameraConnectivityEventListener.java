package com.calredor.pairing.bluetooth.onboarder.events;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.bluetooth.onboarder.state.BluetoothConnectionState;

/**
 * This interface will be used to pass BluetoothConnectionState change event to any listener
 * interested in it.
 */
public interface CameraConnectivityEventListener {
    /**
     * The camera argument tells listeners which camera's state changed.
     */
    void onConnectivityStateChanged(CalreDorCamera calreDorCamera, BluetoothConnectionState cameraConnectivityState);
}
