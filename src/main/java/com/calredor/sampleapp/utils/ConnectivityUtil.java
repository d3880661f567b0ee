/*
 * Passes the connectivity question straight to InternetConnectivityChecker with no caching or
 * checks of its own, so each call reflects the checker's current answer.
 */
package com.calredor.sampleapp.utils;

import com.calredor.anyconnectsdk.connectivity.InternetConnectivityChecker;

/**
 * Internet connectivity as the SDK's Access instance reports it.
 */
public class ConnectivityUtil {

    private ConnectivityUtil() {
    }

    /**
     * False while Access is not yet available.
     */
    public static boolean hasInternetConnectivity() {
        return InternetConnectivityChecker.hasInternet();
    }
}
