/*
 * Creates each scanner lazily on first request and returns that same instance afterwards. Both
 * getters are synchronized on the class, so concurrent first calls cannot create two scanners of
 * the same kind.
 */
package com.calredor.pairing.bluetooth.scanner;

/**
 * Entry point of camera discovery: one scanner for classic Bluetooth (RFCOMM) cameras and one
 * for Bluetooth Low Energy (GATT) cameras. Each is a process-wide singleton.
 */
public class BluetoothCameraScannerApi {

    private static BluetoothCameraScanner scanner;
    private static BluetoothCameraScanner lowEnergyScanner;

    public static synchronized BluetoothCameraScanner getScanner() {
        if (scanner == null) {
            scanner = new ClassicBluetoothCameraScanner();
        }
        return scanner;
    }

    public static synchronized BluetoothCameraScanner getLowEnergyScanner() {
        if (lowEnergyScanner == null) {
            lowEnergyScanner = new LowEnergyBluetoothCameraScanner();
        }
        return lowEnergyScanner;
    }
}
