/*
 * Reuses RfcommPairingTest's steps with a classic camera that accepts a different key from the one
 * the app sends. The camera still receives the Wi-Fi message but refuses pairing. The test waits
 * up to 60 s for the half-screen activity to show the pairing-failure string, and closes the
 * camera in finally.
 */
package com.calredor.sampleapp.pairing.bluetooth;

import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenActivity;
import com.calredor.standin.RfcommCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RfcommRefusedPairingTest {

    @Test
    public void aClassicCameraRefusingTheKeyShowsThePairingFailure() throws Exception {
        RfcommCamera camera = RfcommPairingTest.camera("PT-3001-0000dead");
        try {
            CameraOnboardHalfScreenActivity onboard = RfcommPairingTest.onboardOverRfcomm();
            RfcommPairingTest.sendHomeWifi(onboard, camera);
            TextView message = onboard.findViewById(R.id.tvInfoMessage);
            AppStarter.runUntil(() -> onboard.getString(R.string.cameraHasFailedToPairItselfWithYourAccount)
                    .equals(message.getText().toString()), Duration.ofSeconds(60));
        } finally {
            camera.close();
        }
    }
}
