/*
 * Keeps one process-wide list of connectivity listeners and passes each posted Bluetooth
 * connection state to all of them, in registration order. All three methods synchronize on the
 * class, so registering or unregistering waits while a post runs. Every listener is called on the
 * posting thread while that lock is held.
 */
package com.calredor.pairing.bluetooth.onboarder.events;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.bluetooth.onboarder.state.BluetoothConnectionState;

import java.util.ArrayList;

/**
 * This class will post camera's BluetoothConnectionState change event to any listener registered to
 * it.
 */
public class CameraConnectivityEventHook {
    /**
     * Duplicates are allowed: a listener registered twice is called twice per post, and each
     * unregister call removes only one occurrence.
     */
    private static ArrayList<CameraConnectivityEventListener> cameraConnectivityEventListeners =
            new ArrayList<>();

    public static synchronized void registerListener(
            CameraConnectivityEventListener cameraConnectivityEventListener) {
        cameraConnectivityEventListeners.add(cameraConnectivityEventListener);
    }

    public static synchronized void unregisterListener(
            CameraConnectivityEventListener cameraConnectivityEventListener) {
        cameraConnectivityEventListeners.remove(cameraConnectivityEventListener);
    }

    public static synchronized void post(CalreDorCamera calreDorCamera,
                                         BluetoothConnectionState cameraConnectivityState) {
        for (int i = 0; i < cameraConnectivityEventListeners.size(); i++) {
            cameraConnectivityEventListeners.get(i)
                    .onConnectivityStateChanged(calreDorCamera, cameraConnectivityState);
        }
    }

}
