/*
 * Receives the Wi-Fi credentials the user confirmed, or the user's cancel.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

public interface WiFiInputListener {
    void onInput(String ssid, String password);
    void onCancel();
}
