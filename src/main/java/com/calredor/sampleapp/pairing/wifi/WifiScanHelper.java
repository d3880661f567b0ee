/*
 * Classifies a scan capabilities string by substring after upper-casing it, so "wpa2" counts as
 * WPA.
 */
package com.calredor.sampleapp.pairing.wifi;

public class WifiScanHelper {
    public static boolean isWEPNetwork(String networkEncryption) {
       return networkEncryption.toUpperCase().contains("WEP");
    }

    public static boolean isWPANetwork(String networkEncryption) {
        return networkEncryption.toUpperCase().contains("WPA");
    }
}
