/*
 * Checks the half-screen onboarding of a low-energy camera created with true as its first flag,
 * which the test treats as already online. The user answers yes at the Wi-Fi decision prompt
 * instead of filling the form. The camera must still receive exactly one message carrying user id
 * 501 and the pairing key. The shared assertion then checks that onboarding finished and the
 * activity closed.
 */
package com.calredor.sampleapp.pairing.bluetooth;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenActivity;
import com.calredor.standin.GattCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnboardWithoutWifiTest {

    @Test
    public void aCameraAlreadyOnlineOnboardsWithoutWifi() throws Exception {
        GattCamera camera = BluetoothPairingTest.camera(true, "PT-3001-7f3c9a52");
        try {
            CameraOnboardHalfScreenActivity onboard = BluetoothPairingTest.onboard();
            View decision = onboard.findViewById(R.id.wifiInputDecisionLayout);
            // The decision prompt only shows after the scan, connection and camera status have
            // gone through, hence the 30 s bound.
            AppStarter.runUntil(() -> decision.getVisibility() == View.VISIBLE, Duration.ofSeconds(30));
            onboard.findViewById(R.id.btnYes).performClick();

            AppStarter.runUntil(() -> camera.received().size() == 1, Duration.ofSeconds(20));
            // No network is typed. The first line holds the fixed value shown, the password line
            // is empty, and the user id and key follow in the bare line-per-field form of the
            // low-energy camera.
            assertEquals("!@#$%\n\n501\nPT-3001-7f3c9a52\n", camera.received().get(0));
            BluetoothPairingTest.assertOnboardedAndClosed(onboard);
        } finally {
            camera.close();
        }
    }
}
