/*
 * Creates GATT onboarding tasks for cameras and records each one in the inherited
 * cameraAddressToOnboardProcess under the camera's Bluetooth address. A single shared instance is
 * built lazily on the first getOnboarder call.
 */
package com.calredor.pairing.bluetooth.onboarder.gatt;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.bluetooth.onboarder.CameraOnboardTask;
import com.calredor.pairing.bluetooth.onboarder.CameraOnboarder;

public class GattBluetoothCameraOnboarder extends CameraOnboarder {

    private static GattBluetoothCameraOnboarder gattBluetoothCameraOnboarder = null;

    public static GattBluetoothCameraOnboarder getOnboarder() {
        if (gattBluetoothCameraOnboarder == null) {
            gattBluetoothCameraOnboarder = new GattBluetoothCameraOnboarder();
        }
        return gattBluetoothCameraOnboarder;
    }

    /**
     * A camera without a Bluetooth address is rejected with UnsupportedOperationException before
     * any task exists. Otherwise a new task is built on every call and put under that address.
     */
    @Override
    public CameraOnboardTask onboard(CalreDorCamera calreDorCamera) {
        if (calreDorCamera.getBluetoothAddress() == null) {
            throw new UnsupportedOperationException("Cannot onboard camera with RFCOMM having no" +
                                                            " bluetooth address");
        }
        GattCameraOnboardTask onboardTask = new GattCameraOnboardTask(calreDorCamera);
        cameraAddressToOnboardProcess.put(calreDorCamera.getBluetoothAddress(), onboardTask);
        return onboardTask;
    }

}
