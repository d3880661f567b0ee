/*
 * Registers a broadcast receiver for found-device and discovery-finished broadcasts, then starts
 * discovery. Found devices go to onCameraFound, and the finished broadcast goes to onScanFinished.
 * The receiver is unregistered when discovery ends, fails to start or is stopped, and
 * unregisterDiscoveryReceiver does nothing on a repeat call.
 */
package com.calredor.pairing.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Classic Bluetooth discovery (BluetoothAdapter.startDiscovery), which ends by itself after
 * about twelve seconds.
 */
class ClassicBluetoothCameraScanner extends BluetoothCameraScanner {

    /**
     * Receiver of the current discovery; null when none is registered.
     */
    private BroadcastReceiver discoveryReceiver;

    ClassicBluetoothCameraScanner() {
        super("ClassicCameraScanner");
    }

    @Override
    protected ScanFailureCause startScan(BluetoothAdapter adapter) {
        // A new receiver is made for each scan; a running scan's receiver was already unregistered
        // by stopScan before a restart.
        discoveryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        try {
                            // A device without a name gives null here, and onCameraFound drops it;
                            // a permission failure skips only this device.
                            onCameraFound(device.getName(), device.getAddress());
                        } catch (SecurityException e) {
                            logger.error(e);
                        }
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                    // A late broadcast of an earlier, cancelled discovery must not end this one.
                    if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
                        return;
                    }
                    unregisterDiscoveryReceiver();
                    onScanFinished();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered before startDiscovery, so no broadcast of this discovery can come before the
        // receiver is in place.
        context.registerReceiver(discoveryReceiver, filter);

        if (!adapter.startDiscovery()) {
            // Without this the receiver would stay registered after a start that never happened.
            unregisterDiscoveryReceiver();
            return ScanFailureCause.ScanNotStarted;
        }
        return null;
    }

    @Override
    protected void stopScan(BluetoothAdapter adapter) {
        // Unregistered first, so the finished broadcast that cancelDiscovery causes is never
        // received and does not call onScanFinished.
        unregisterDiscoveryReceiver();
        adapter.cancelDiscovery();
    }

    private synchronized void unregisterDiscoveryReceiver() {
        // The null checks make repeat calls do nothing; context is null only if the scanner was
        // never registered.
        if (discoveryReceiver != null && context != null) {
            context.unregisterReceiver(discoveryReceiver);
        }
        discoveryReceiver = null;
    }
}
