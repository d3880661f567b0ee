/*
 * Onboards a camera over Bluetooth, and offers the steps as static helpers for other tests.
 * onboard chains signedInWithUserAndKey, cameraList and tapCamera. These sign in and wait for the
 * user id and pairing token, open Bluetooth pairing, then wait for the single advertised camera
 * and tap it. camera sets up the radios and Wi-Fi scan results and starts a GattCamera that
 * records what the app writes to it; each one must be closed. assertOnboardedAndClosed checks the
 * final message, the full bar, the "4/4" step text and that the screen finishes.
 */
package com.calredor.sampleapp.pairing.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.BluetoothCameraListActivity;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenActivity;
import com.calredor.standin.GattCamera;
import com.smarter.ai.toolbox.PreferenceDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPairingTest {

    @Test
    public void listsTheCameraAndOnboardsItWithTheHomeWifiUserAndKey() throws Exception {
        // Not online, so onboarding asks for the home Wi-Fi. The accepted key equals the token
        // stored after sign-in.
        GattCamera camera = camera(false, "PT-3001-7f3c9a52");
        try {
            // The scan lists the camera the stand-in advertises; the camera, offline, waits for onboarding: the
            // home Wi-Fi form.
            CameraOnboardHalfScreenActivity onboard = onboard();
            View wifiForm = onboard.findViewById(R.id.wifiInputLayout);
            // The form's appearance shows the app found the camera waiting for onboarding; up to
            // 30 seconds are allowed.
            AppStarter.runUntil(() -> wifiForm.getVisibility() == View.VISIBLE, Duration.ofSeconds(30));
            ((EditText) onboard.findViewById(R.id.etWifiSsid)).setText("Home-Net");
            ((EditText) onboard.findViewById(R.id.etWifiPassword)).setText("home-secret");
            onboard.findViewById(R.id.bYes).performClick();

            AppStarter.runUntil(() -> camera.received().size() == 1, Duration.ofSeconds(20));
            // Unlike the access-point payload, this one has no keys. It is four values, each
            // ending in \n: home SSID, home password, user id 501 and the pairing token.
            assertEquals("Home-Net\nhome-secret\n501\nPT-3001-7f3c9a52\n", camera.received().get(0));

            // The camera's signals move the progress to its end and the screen closes itself.
            assertOnboardedAndClosed(onboard);
        } finally {
            // The GattCamera is closed in finally, so a timed-out wait does not leave it
            // advertising.
            camera.close();
        }
    }

    /**
     * "Camera is onboarded", the bar full at the last step with the text beside the number no percent, and the
     * screen closes itself.
     */
    static void assertOnboardedAndClosed(CameraOnboardHalfScreenActivity onboard) throws Exception {
        TextView message = onboard.findViewById(R.id.tvInfoMessage);
        // Completion is detected through the message text; the bar and step text are read only
        // after it appears.
        AppStarter.runUntil(() -> onboard.getString(R.string.cameraIsOnboarded).equals(message.getText().toString()),
                Duration.ofSeconds(60));
        ProgressBar bar = onboard.findViewById(R.id.pbOnboard);
        // A full bar means progress equals max, whatever max is set to.
        assertEquals(bar.getMax(), bar.getProgress());
        ViewGroup text = onboard.findViewById(R.id.progressTextLayout);
        // The first two children of progressTextLayout are joined with nothing between them and
        // must read exactly "4/4", so neither may carry a percent sign.
        assertEquals("4/4", ((TextView) text.getChildAt(0)).getText() + "" + ((TextView) text.getChildAt(1)).getText());
        // isFinishing turns true once finish has been called, before the activity is destroyed.
        AppStarter.runUntil(onboard::isFinishing, Duration.ofSeconds(15));
    }

    /** The phone as the user has it: Bluetooth and location on, the location and Bluetooth permissions granted. */
    static void radioAndLocation(Application app) {
        // Grants location permissions and the Bluetooth scan and connect permissions, covering
        // both sets a scan may check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Writes the secure setting listing the allowed location providers, so location reads as
        // on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");
        // The adapter is left on here; BluetoothOffTest turns it off again after this call.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The phone with its radios on and the Wi-Fi networks around (one hidden); a camera advertising. */
    static GattCamera camera(boolean online, String acceptedKey) {
        wifiAround();
        // The name must match the "CAM-3003-BT" that tapCamera expects in the list.
        return new GattCamera("CAM-3003-BT", "00:1A:11:F0:00:03", online, acceptedKey);
    }

    /** The phone with its radios on and the Wi-Fi networks around (one hidden). */
    static void wifiAround() {
        Application app = RuntimeEnvironment.getApplication();
        radioAndLocation(app);
        // These scan results differ from the access-point tests: Home-Net, a hidden network and
        // Office-5G at 5180 MHz.
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home-Net", "3c:84:6a:10:20:30", "[WPA2-PSK-CCMP][ESS]", -48, 2412),
                ShadowScanResult.newInstance("", "3c:84:6a:10:20:31", "[ESS]", -70, 2437),
                ShadowScanResult.newInstance("Office-5G", "3c:84:6a:10:20:40", "[WPA2-PSK-CCMP][ESS]", -67, 5180)));
    }

    /** From the dashboard, Bluetooth pairing, the camera listed, then a tap on it. */
    static CameraOnboardHalfScreenActivity onboard() throws Exception {
        return tapCamera(cameraList());
    }

    /** From the dashboard, signed in, the Bluetooth pairing: the camera list. */
    static BluetoothCameraListActivity cameraList() throws Exception {
        // Starting from signedInWithUserAndKey ensures onboarding has a user id and key to send.
        signedInWithUserAndKey().findViewById(R.id.bBluetoothPairing).performClick();
        return AppStarter.runUntilShown(BluetoothCameraListActivity.class);
    }

    /** Signed in, with the user id and pairing key that onboarding sends fetched; the dashboard. */
    static Activity signedInWithUserAndKey() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        AppStarter.runUntil(() -> !PreferenceDataManager.quickGet("userId", "").isEmpty()
                && !PreferenceDataManager.quickGet("pairingToken", "").isEmpty(), Duration.ofSeconds(10));
        return dashboard;
    }

    /** The stand-in camera listed, then a tap on it. */
    static CameraOnboardHalfScreenActivity tapCamera(BluetoothCameraListActivity list) throws Exception {
        RecyclerView devices = list.findViewById(R.id.rvDevices);
        // Exactly one row is required, so a second advertised device would keep this wait running
        // until it times out.
        AppStarter.runUntil(() -> devices.getChildCount() == 1, Duration.ofSeconds(15));
        assertEquals("CAM-3003-BT", ((TextView) devices.getChildAt(0).findViewById(R.id.tvCameraName)).getText().toString());
        devices.getChildAt(0).performClick();
        return AppStarter.runUntilShown(CameraOnboardHalfScreenActivity.class);
    }
}
