/*
 * Passed to CameraScanStateListener.onScanFailed. scanCameras checks BluetoothNotAvailable first,
 * then NotRegistered, then BluetoothDisabled.
 */
package com.calredor.pairing.bluetooth.scanner;

/**
 * Why a scan could not run.
 */
public enum ScanFailureCause {
    /**
     * The device has no Bluetooth adapter, or no Low Energy scanner.
     */
    BluetoothNotAvailable,
    /**
     * The adapter exists but is switched off.
     */
    BluetoothDisabled,
    /**
     * The app lacks the Bluetooth scan or location permission.
     */
    PermissionDenied,
    /**
     * The scanner was not registered with a context before scanning.
     */
    NotRegistered,
    /**
     * The platform refused to start the scan.
     */
    ScanNotStarted
}
