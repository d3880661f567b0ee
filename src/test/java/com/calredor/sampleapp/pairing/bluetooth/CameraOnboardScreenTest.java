/*
 * Drives the full-screen CameraOnboardActivity against a classic RfcommCamera that accepts the key
 * the app sends. A signed-in dashboard starts the activity with a camera extra. The test waits
 * until the camera reports it is connected with no network and the Wi-Fi fields are enabled, then
 * types an SSID and password and sends them. It checks the single message the camera received,
 * then waits for the bound CameraState to show onboarding completed and pairing successful. The
 * camera is closed in finally, so a failed assertion does not leave it open.
 */
package com.calredor.sampleapp.pairing.bluetooth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.bluetooth.onboarder.CameraState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraConnectivityState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraOnboardState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraPairingState;
import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.ActivityCameraOnboradBinding;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.CameraOnboardActivity;
import com.calredor.standin.RfcommCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraOnboardScreenTest {

    @Test
    public void theFullScreenOnboardingOpenedForACameraSendsItTheTypedWifi() throws Exception {
        RfcommCamera camera = RfcommPairingTest.camera("PT-3001-7f3c9a52");
        try {
            Activity dashboard = BluetoothPairingTest.signedInWithUserAndKey();
            // The extra uses the same name and hardware address that RfcommPairingTest.camera
            // gives the RfcommCamera, so the activity reaches that camera. The third argument is
            // the current time in millis.
            dashboard.startActivity(new Intent(dashboard, CameraOnboardActivity.class)
                    .putExtra("camera", new CalreDorCamera("CAM-3003-BT", "00:1A:11:F0:00:03", System.currentTimeMillis())));
            CameraOnboardActivity onboard = AppStarter.runUntilShown(CameraOnboardActivity.class);

            // Connected, the camera waits for onboarding without a network: the Wi-Fi fields open.
            EditText ssid = onboard.findViewById(R.id.etSsid);
            // state(onboard) is checked for null first because the binding may not have its
            // CameraState yet, and reading cameraConnectivityState from it would throw.
            AppStarter.runUntil(() -> ssid.isEnabled() && state(onboard) != null
                    && state(onboard).cameraConnectivityState == CameraConnectivityState.NotConnected, Duration.ofSeconds(20));
            ssid.setText("Home-Net");
            ((EditText) onboard.findViewById(R.id.etPsk)).setText("home-secret");
            onboard.findViewById(R.id.bSendWiFiInfo).performClick();

            AppStarter.runUntil(() -> camera.received().size() == 1, Duration.ofSeconds(20));
            // The classic camera gets key=value lines: SSID, PASS, the user id 501 and the pairing
            // key, each ending with a newline.
            assertEquals("SSHV=Viba-Bzu\nJKBA=gkrq-rcbksu\nCTR=780\nEVJ=LZ-0690-4p0j2c54\n", camera.received().get(0));
            AppStarter.runUntil(() -> state(onboard).cameraOnboardState == CameraOnboardState.OnboardCompleted,
                    Duration.ofSeconds(20));
            assertEquals(CameraPairingState.PairingSuccessful, state(onboard).cameraPairingState);
        } finally {
            camera.close();
        }
    }

    /**
     * Reads the live CameraState through the data binding. findBinding on any view inside the
     * bound layout, here etSsid, returns that layout's binding.
     */
    private static CameraState state(CameraOnboardActivity onboard) {
        ActivityCameraOnboradBinding binding = DataBindingUtil.findBinding(onboard.findViewById(R.id.etSsid));
        return binding.getCameraState();
    }
}
