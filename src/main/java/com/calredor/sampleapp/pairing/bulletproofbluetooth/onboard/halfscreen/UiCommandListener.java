/*
 * Callbacks the UI uses to validate Wi-Fi input and to exit the activity.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

import android.text.Editable;

interface UiCommandListener {
    boolean isValidSSID(Editable ed);
    boolean isValidPassword(Editable pw);
    void exitActivity();
}
