/*
 * Each update is a new list of deduplicated access points, and after onError no more rescans are
 * requested.
 */
package com.calredor.pairing.wifi.scanner;

import java.util.List;

/**
 * Gets the access points of each scan result, or why scanning failed; called on the UI thread.
 */
public interface WiFiScanListener {

    void onWiFiListUpdated(List<WiFiAp> wifiAps);

    void onError(Exception e);
}
