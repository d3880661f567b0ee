/*
 * Runs a successful Wi-Fi access-point pairing from start to finish. After sign-in, once the user
 * id and pairing token are stored, the test opens Wi-Fi pairing and checks the listed access
 * points. It then enters the access-point password, and the home network with the address of a
 * local CameraApListener. It checks the network configuration the app enabled, the exact payload
 * the listener received and the success sheet. radioAndLocation is shared with the failure and
 * input tests.
 */
package com.calredor.sampleapp.pairing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.CameraApListener;
import com.smarter.ai.toolbox.PreferenceDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiApPairingTest {

    @Test
    public void listsTheAccessPointsAndSendsTheHomeWifiUserAndKeyToTheCamera() throws Exception {
        // try-with-resources closes the listener even when an assertion fails.
        try (CameraApListener camera = new CameraApListener()) {
            Application app = RuntimeEnvironment.getApplication();
            WifiManager wifi = app.getSystemService(WifiManager.class);
            radioAndLocation(app, wifi);
            Activity dashboard = AppStarter.startSignedIn();
            // The payload carries user_id and camera_lease_token, so both preferences must be
            // filled before pairing starts.
            AppStarter.runUntil(() -> !PreferenceDataManager.quickGet("userId", "").isEmpty()
                    && !PreferenceDataManager.quickGet("pairingToken", "").isEmpty(), Duration.ofSeconds(10));
            dashboard.findViewById(R.id.bWifiPairing).performClick();
            PairingActivity pairing = AppStarter.runUntilShown(PairingActivity.class);

            // The scan lists the named access points, sorted.
            RecyclerView list = pairing.findViewById(R.id.wifiRecyclerView);
            // Three scan results give two rows, because the entry with an empty SSID is left out.
            AppStarter.runUntil(() -> list.getChildCount() == 2, Duration.ofSeconds(10));
            // CAM-3002-AP is first here although it is last in the scan results.
            assertEquals("CAM-3002-AP", ((TextView) list.getChildAt(0).findViewById(R.id.wifi_ssid)).getText().toString());
            assertEquals("Home-Net", ((TextView) list.getChildAt(1).findViewById(R.id.wifi_ssid)).getText().toString());
            // The subtitle is the listed count, a space, then wifiApFound, for example "2 " + that
            // string.
            assertEquals("2 " + pairing.getString(R.string.wifiApFound),
                    ((Toolbar) pairing.findViewById(R.id.toolbarWiFiPairing)).getSubtitle().toString());

            // The camera's access point, its password, then the home Wi-Fi and the camera's address.
            list.getChildAt(0).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.inputWifiApPassword)).setText("cam-ap-pass");
            sheet.findViewById(R.id.buttonOk).performClick();
            EditText ip = sheet.findViewById(R.id.inputWifiApCredentialsIP);
            EditText port = sheet.findViewById(R.id.inputWifiApCredentialsPort);
            assertEquals("10.42.0.1:8080", ip.getText() + ":" + port.getText());
            ((EditText) sheet.findViewById(R.id.inputWifiApCredentialsName)).setText("Home-Net");
            ((EditText) sheet.findViewById(R.id.inputWifiApCredentialsPassword)).setText("home-secret");
            ip.setText(camera.host());
            port.setText(String.valueOf(camera.port()));
            sheet.findViewById(R.id.buttonOk).performClick();

            // The network the app joins (Robolectric's radio connects to it): the camera's access point.
            WifiConfiguration joined = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
            // Android stores an ASCII SSID and pre-shared key wrapped in double quotes, hence the
            // escaped quotes.
            assertEquals("\"CAM-3002-AP\"", joined.SSID);
            assertEquals("\"cam-ap-pass\"", joined.preSharedKey);

            AppStarter.runUntil(() -> camera.received().size() == 1, Duration.ofSeconds(20));
            // The payload is key=value lines, each ending in \n, in this order: home SSID, home
            // password, user id, lease token. 501 and the token are the values stored after
            // sign-in.
            assertEquals("wifi_ssid=Home-Net\nwifi_password=home-secret\nuser_id=501\ncamera_lease_token=PT-3001-7f3c9a52\n",
                    camera.received().get(0));
            // After sending, the latest dialog is expected to be the success sheet naming the
            // access point.
            AppStarter.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.successMessage) != null, Duration.ofSeconds(10));
            assertEquals(pairing.getString(R.string.successfullyOnboarded) + " CAM-3002-AP",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.successMessage)).getText().toString());
        }
    }

    /** The phone as the user has it: Wi-Fi and location on, the location permission granted, three access points around (one hidden). */
    static void radioAndLocation(Application app, WifiManager wifi) {
        // Only coarse location is granted here, unlike the Bluetooth setup, which also grants fine
        // location and the Bluetooth permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = app.getSystemService(LocationManager.class);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Each result gives the SSID, BSSID, capabilities, level in dBm and frequency in MHz. The
        // entry with an empty SSID is the hidden network.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home-Net", "3c:84:6a:10:20:30", "[WPA2-PSK-CCMP][ESS]", -48, 2412),
                ShadowScanResult.newInstance("", "3c:84:6a:10:20:31", "[ESS]", -70, 2437),
                ShadowScanResult.newInstance("CAM-3002-AP", "02:1a:11:f0:00:02", "[WPA2-PSK-CCMP][ESS]", -40, 2462)));
    }
}
