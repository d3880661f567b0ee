/*
 * Static facade with no state; each getter returns whatever onboarder its transport's
 * getOnboarder() supplies, so callers pick the transport by the getter they call.
 */
package com.calredor.pairing.bluetooth.onboarder;

import com.calredor.pairing.bluetooth.onboarder.gatt.GattBluetoothCameraOnboarder;
import com.calredor.pairing.bluetooth.onboarder.rfcomm.RfcommBluetoothCameraOnboarder;

/**
 * Entry point of camera onboarding: one onboarder for Bluetooth Low Energy (GATT) cameras and
 * one for classic Bluetooth (RFCOMM) cameras.
 */
public class BluetoothCameraOnboardApi {

    public static CameraOnboarder getGATTCameraOnboarder() {
        return GattBluetoothCameraOnboarder.getOnboarder();
    }

    public static CameraOnboarder getRfcommCameraOnboarder() {
        return RfcommBluetoothCameraOnboarder.getOnboarder();
    }
}
