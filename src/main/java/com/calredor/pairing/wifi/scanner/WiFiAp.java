/*
 * Value object that WiFiScannerApi builds once per SSID, with power taken from
 * WifiManager.calculateSignalLevel over six levels; toString serves logging.
 */
package com.calredor.pairing.wifi.scanner;

/**
 * One Wi-Fi access point seen in a scan: its SSID, whether it needs a password, and its signal
 * strength from 0 (weakest) to 5 (strongest).
 */
public class WiFiAp {

    private final String ssid;
    private final boolean secured;
    /**
     * The 0 to 5 range holds only for values from WiFiScannerApi; the constructor does not check
     * it.
     */
    private final int power;

    public WiFiAp(String ssid, boolean secured, int power) {
        this.ssid = ssid;
        this.secured = secured;
        this.power = power;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean isSecured() {
        return secured;
    }

    public int getPower() {
        return power;
    }

    @Override
    public String toString() {
        return "WiFiAp{" +
                "ssid='" + ssid + '\'' +
                ", secured=" + secured +
                ", power=" + power +
                '}';
    }
}
