/*
 * Once registered with a context, this receiver maps adapter state broadcasts to on or off. It
 * compares each location providers change with the last state seen and calls the listener only on
 * a real change. registerReceiver records the current location state first, so the first change is
 * measured against it. Register and unregister must use the same context, and both are guarded by
 * isRegistered so repeat calls do nothing.
 */
package com.calredor.pairing.bluetooth.scanner.eventReceiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.smarter.ai.toolbox.TaggedLogger;

/**
 * Listens to Bluetooth adapter and location provider broadcasts while registered, and reports
 * each switch to on or off once. Bluetooth's turning-on and turning-off steps are not reported.
 */
public class BluetoothAndGpsEventReceiver extends BroadcastReceiver {

    private final TaggedLogger logger = new TaggedLogger("BluetoothAndGpsEventReceiver");

    private final BluetoothAndGpsEventListener listener;
    /**
     * Location state last reported or found at registration; either provider being enabled counts
     * as Enabled.
     */
    private AdapterState lastGpsState;
    /**
     * Keeps a second register from adding the receiver twice, and keeps an unmatched unregister
     * from throwing.
     */
    private boolean isRegistered;

    public BluetoothAndGpsEventReceiver(BluetoothAndGpsEventListener listener) {
        this.listener = listener;
    }

    public void registerReceiver(Context context) {
        if (isRegistered) {
            return;
        }
        // Taken before registering, so a providers-changed broadcast that leaves the overall state
        // as it was is not reported.
        lastGpsState = getGpsState(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        context.registerReceiver(this, filter);
        isRegistered = true;
    }

    public void unregisterReceiver(Context context) {
        if (!isRegistered) {
            return;
        }
        context.unregisterReceiver(this);
        isRegistered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // ERROR is the default when the extra is missing; it matches neither branch below, so
            // nothing is reported.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            logger.log("bluetooth state = " + state);
            if (state == BluetoothAdapter.STATE_ON) {
                listener.onBluetoothStateChange(AdapterState.Enabled);
            } else if (state == BluetoothAdapter.STATE_OFF) {
                listener.onBluetoothStateChange(AdapterState.Disabled);
            }
        } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            AdapterState gpsState = getGpsState(context);
            // The broadcast comes once per provider, so only real changes are passed on.
            if (gpsState != lastGpsState) {
                lastGpsState = gpsState;
                logger.log("gps state = " + gpsState);
                listener.onGpsStateChange(gpsState);
            }
        }
    }

    private static AdapterState getGpsState(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location manager counts as Disabled.
        if (locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            return AdapterState.Enabled;
        }
        return AdapterState.Disabled;
    }
}
