/*
 * Receives the user's yes or no from the Wi-Fi input decision screen.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

public interface WifiInputDecisionListener {
    void onYesButtonClicked();
    void onNoButtonClicked();
}
