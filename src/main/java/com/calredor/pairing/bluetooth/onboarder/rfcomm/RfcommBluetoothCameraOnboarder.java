/*
 * Creates one RfcommCameraOnboardTask per camera and records it in the inherited
 * cameraAddressToOnboardProcess under the camera's Bluetooth address before handing it back. The
 * onboarder itself is created on first request and then shared.
 */
package com.calredor.pairing.bluetooth.onboarder.rfcomm;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.bluetooth.onboarder.CameraOnboardTask;
import com.calredor.pairing.bluetooth.onboarder.CameraOnboarder;

/**
 * Onboards cameras over a classic Bluetooth RFCOMM socket.
 */
public class RfcommBluetoothCameraOnboarder extends CameraOnboarder {

    private static RfcommBluetoothCameraOnboarder rfcommBluetoothCameraOnboarder = null;

    /**
     * Synchronized on the class, so concurrent first calls cannot create two onboarders.
     */
    public static synchronized RfcommBluetoothCameraOnboarder getOnboarder() {
        if (rfcommBluetoothCameraOnboarder == null) {
            rfcommBluetoothCameraOnboarder = new RfcommBluetoothCameraOnboarder();
        }
        return rfcommBluetoothCameraOnboarder;
    }

    @Override
    public CameraOnboardTask onboard(CalreDorCamera calreDorCamera) {
        // The task is keyed by Bluetooth address, so onboarding needs one.
        if (calreDorCamera.getBluetoothAddress() == null) {
            throw new UnsupportedOperationException("Cannot onboard camera with RFCOMM having no" +
                                                            " bluetooth address");
        }
        RfcommCameraOnboardTask onboardTask = new RfcommCameraOnboardTask(calreDorCamera);
        // The task is stored under the address before it is returned, so anything looking it up by
        // address finds it as soon as the caller has it.
        cameraAddressToOnboardProcess.put(calreDorCamera.getBluetoothAddress(), onboardTask);
        return onboardTask;
    }
}
