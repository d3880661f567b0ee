/*
 * Starts a Low Energy scan and posts scanTimeout on the UI handler; when the timeout fires,
 * forceDiscoveryFinished stops the scan and reports it finished. Results go to onCameraFound, and
 * a platform scan failure cancels the timeout and reports ScanNotStarted. stopScan cancels the
 * timeout and stops the scanner, so a restart begins a fresh period.
 */
package com.calredor.pairing.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.smarter.ai.toolbox.HandlerServer;

/**
 * Bluetooth Low Energy scan (BluetoothLeScanner), stopped after SCAN_PERIOD_MILLIS like a
 * classic discovery.
 */
class LowEnergyBluetoothCameraScanner extends BluetoothCameraScanner {

    private static final long SCAN_PERIOD_MILLIS = 12_000L;

    private BluetoothLeScanner leScanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // The advertised name comes first and the device's cached name is the fallback. If
            // reading the cached name throws for lack of permission, name stays null and
            // onCameraFound drops the result.
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            try {
                if (name == null) {
                    name = device.getName();
                }
            } catch (SecurityException e) {
                logger.error(e);
            }
            onCameraFound(name, device.getAddress());
        }

        @Override
        public void onScanFailed(int errorCode) {
            logger.error("onScanFailed >> errorCode = " + errorCode);
            // Removed so the timeout does not fire later for a scan already marked failed.
            HandlerServer.getUiHandler().removeCallbacks(scanTimeout);
            LowEnergyBluetoothCameraScanner.this.onScanFailed(ScanFailureCause.ScanNotStarted);
        }
    };

    /**
     * One shared Runnable instance, so removeCallbacks cancels exactly what startScan posted.
     */
    private final Runnable scanTimeout = this::forceDiscoveryFinished;

    LowEnergyBluetoothCameraScanner() {
        super("LowEnergyCameraScanner");
    }

    @Override
    protected ScanFailureCause startScan(BluetoothAdapter adapter) {
        leScanner = adapter.getBluetoothLeScanner();
        if (leScanner == null) {
            return ScanFailureCause.BluetoothNotAvailable;
        }
        leScanner.startScan(scanCallback);
        HandlerServer.getUiHandler().postDelayed(scanTimeout, SCAN_PERIOD_MILLIS);
        return null;
    }

    @Override
    protected void stopScan(BluetoothAdapter adapter) {
        HandlerServer.getUiHandler().removeCallbacks(scanTimeout);
        if (leScanner != null) {
            leScanner.stopScan(scanCallback);
            // Cleared so a second stopScan does nothing.
            leScanner = null;
        }
    }
}
