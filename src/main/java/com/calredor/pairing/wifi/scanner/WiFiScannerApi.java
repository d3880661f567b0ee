/*
 * Keeps one shared scanner. A call to scan registers a receiver for scan-result broadcasts and
 * hands the last cached results to Gui.get().run. It also starts a task on the UI handler that
 * asks WifiManager for a fresh scan every ten seconds. Each delivery folds the results into one
 * entry per non-empty SSID, keeping the highest signal level on a six-step scale. stopScan removes
 * the task, unregisters the receiver and drops the listener, and scan calls stopScan first, so one
 * listener is served at a time. A SecurityException from requesting or reading results removes the
 * rescan task and is passed to the listener's onError.
 */
package com.calredor.pairing.wifi.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans for Wi-Fi access points with WifiManager until stopScan: the last known results are given
 * at once, then every scan result broadcast, and a new scan is asked for every
 * RESCAN_PERIOD_MILLIS. Each SSID is listed once, with its strongest signal.
 */
public class WiFiScannerApi {

    /**
     * The delay rescan reposts itself with, so scan requests are about ten seconds apart.
     */
    private static final long RESCAN_PERIOD_MILLIS = 10_000L;
    /**
     * calculateSignalLevel maps RSSI into this many buckets, so power runs from 0 to 5.
     */
    private static final int POWER_LEVELS = 6;

    /**
     * Created lazily in getApi under the class lock and shared by every caller.
     */
    private static WiFiScannerApi api;

    private final TaggedLogger logger = new TaggedLogger("WiFiScannerApi");

    private WifiManager wifiManager;
    /**
     * Null whenever scanning is stopped; requestScan and dispatchScanResults return early on null,
     * so a late broadcast or rescan after stopScan does nothing.
     */
    private WiFiScanListener listener;
    private BroadcastReceiver scanResultReceiver;

    /**
     * Reposts itself on each run; removing it from the UI handler, as stopScan and reportError do,
     * ends the loop.
     */
    private final Runnable rescan = new Runnable() {
        @Override
        public void run() {
            // The next scan is posted first, so a failed request's reportError can take it back.
            HandlerServer.getUiHandler().postDelayed(this, RESCAN_PERIOD_MILLIS);
            requestScan();
        }
    };

    public static synchronized WiFiScannerApi getApi() {
        if (api == null) {
            api = new WiFiScannerApi();
        }
        return api;
    }

    /**
     * Starts scanning for this listener; a scan already running for another listener is stopped
     * first.
     */
    public synchronized void scan(Context context, WiFiScanListener listener) {
        // Clears the previous receiver, rescan loop and listener, so the early returns below leave
        // nothing running.
        stopScan(context);
        // Registration and unregistration both go through the application context, so stopScan can
        // be called with any context.
        Context appContext = context.getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            // The listener is not stored on these failures, so the scanner stays stopped.
            Gui.get().run(() -> listener.onError(new IllegalStateException("Wi-Fi is not available")));
            return;
        }
        if (!wifiManager.isWifiEnabled()) {
            Gui.get().run(() -> listener.onError(new IllegalStateException("Wi-Fi is disabled")));
            return;
        }
        this.listener = listener;
        scanResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dispatchScanResults();
            }
        };
        appContext.registerReceiver(scanResultReceiver,
                new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Delivers the cached results at once instead of waiting for the first broadcast.
        Gui.get().run(this::dispatchScanResults);
        // A plain post makes the first scan request without the ten-second delay.
        HandlerServer.getUiHandler().post(rescan);
    }

    public synchronized void stopScan(Context context) {
        HandlerServer.getUiHandler().removeCallbacks(rescan);
        if (scanResultReceiver != null) {
            context.getApplicationContext().unregisterReceiver(scanResultReceiver);
            scanResultReceiver = null;
        }
        listener = null;
    }

    @SuppressWarnings("deprecation")
    private synchronized void requestScan() {
        if (wifiManager == null || listener == null) {
            return;
        }
        try {
            // The platform throttles scans; a refused request still leaves the last results.
            if (!wifiManager.startScan()) {
                logger.log("startScan refused");
            }
        } catch (SecurityException e) {
            reportError(e);
        }
    }

    @SuppressWarnings("deprecation")
    private synchronized void dispatchScanResults() {
        WiFiScanListener currentListener = listener;
        if (wifiManager == null || currentListener == null) {
            return;
        }
        List<ScanResult> scanResults;
        try {
            scanResults = wifiManager.getScanResults();
        } catch (SecurityException e) {
            reportError(e);
            return;
        }
        // LinkedHashMap keeps each SSID where it first appeared, even when a stronger later entry
        // replaces its value.
        Map<String, WiFiAp> ssidToAp = new LinkedHashMap<>();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                if (result.SSID == null || result.SSID.isEmpty()) {
                    continue;
                }
                int power = WifiManager.calculateSignalLevel(result.level, POWER_LEVELS);
                WiFiAp known = ssidToAp.get(result.SSID);
                // Example: two "Home" results at levels 2 and 4 give one entry with power 4; on
                // equal levels the strict comparison keeps the first.
                if (known == null || known.getPower() < power) {
                    ssidToAp.put(result.SSID, new WiFiAp(result.SSID, isSecured(result), power));
                }
            }
        }
        logger.log("scan results = " + ssidToAp.size());
        // The listener gets its own list, detached from the map.
        currentListener.onWiFiListUpdated(new ArrayList<>(ssidToAp.values()));
    }

    /**
     * Only the rescan task is removed here; the receiver and listener stay until stopScan.
     */
    private void reportError(Exception e) {
        logger.error(e);
        WiFiScanListener currentListener = listener;
        HandlerServer.getUiHandler().removeCallbacks(rescan);
        if (currentListener != null) {
            Gui.get().run(() -> currentListener.onError(e));
        }
    }

    private static boolean isSecured(ScanResult result) {
        // Upper-casing makes the match case-insensitive, and null capabilities count as open. For
        // example, "[WPA2-PSK-CCMP][ESS]" is secured and "[ESS]" is open.
        String capabilities = result.capabilities == null ? "" : result.capabilities.toUpperCase();
        return capabilities.contains("WEP") || capabilities.contains("WPA")
                || capabilities.contains("PSK") || capabilities.contains("EAP")
                || capabilities.contains("SAE");
    }
}
