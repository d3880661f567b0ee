/*
 * Runs a half-screen onboarding of a low-energy camera that accepts a different key from the one
 * the app sends, covering two paths. First, the Wi-Fi chooser bottom sheet lists the two networks
 * around and fills the SSID field when a row is tapped. Second, after the form is sent, the camera
 * receives one message and refuses pairing. The info text then shows the pairing-failure string
 * and the Wi-Fi decision prompt appears again.
 */
package com.calredor.sampleapp.pairing.bluetooth;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenActivity;
import com.calredor.standin.GattCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RefusedPairingTest {

    @Test
    public void theWifiChooserFillsTheFormAndARefusedPairingShowsTheFailure() throws Exception {
        GattCamera camera = BluetoothPairingTest.camera(false, "PT-3001-0000dead");
        try {
            CameraOnboardHalfScreenActivity onboard = BluetoothPairingTest.onboard();
            View wifiForm = onboard.findViewById(R.id.wifiInputLayout);
            AppStarter.runUntil(() -> wifiForm.getVisibility() == View.VISIBLE, Duration.ofSeconds(30));

            // The chooser lists the named networks around; a tap fills the SSID.
            ArrayList<View> choose = new ArrayList<>();
            // The chooser button is found by its content description, not an id. If that text
            // changes, choose stays empty and get(0) throws IndexOutOfBoundsException.
            onboard.getWindow().getDecorView().findViewsWithText(choose, "Choose Wi-Fi", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            choose.get(0).performClick();
            // The sheet is looked up on every poll because it does not exist until the chooser
            // opens. Waiting for a count of exactly 2 means the row assertions below run only once
            // both networks are listed.
            AppStarter.runUntil(() -> AppStarter.sheetView(onboard, R.id.lvWifi) != null
                    && ((ListView) AppStarter.sheetView(onboard, R.id.lvWifi)).getCount() == 2, Duration.ofSeconds(15));
            ListView networks = (ListView) AppStarter.sheetView(onboard, R.id.lvWifi);
            ListAdapter adapter = networks.getAdapter();
            assertEquals("Home-Net", name(adapter.getView(0, null, networks)));
            assertEquals("Office-5G", name(adapter.getView(1, null, networks)));
            // A freshly built row from getView is clicked, so the SSID gets filled only if the
            // adapter sets the click listener on the row view itself.
            adapter.getView(0, null, networks).performClick();
            EditText ssid = onboard.findViewById(R.id.etWifiSsid);
            AppStarter.runUntil(() -> "Home-Net".equals(ssid.getText().toString()), Duration.ofSeconds(5));

            // The camera refuses the key: the failure is shown and the camera waits for onboarding again.
            ((EditText) onboard.findViewById(R.id.etWifiPassword)).setText("home-secret");
            onboard.findViewById(R.id.bYes).performClick();
            AppStarter.runUntil(() -> camera.received().size() == 1, Duration.ofSeconds(20));
            // The app still sends the accepted-looking payload with key PT-3001-7f3c9a52; the
            // refusal comes from the camera's own key differing.
            assertEquals("Home-Net\nhome-secret\n501\nPT-3001-7f3c9a52\n", camera.received().get(0));
            TextView message = onboard.findViewById(R.id.tvInfoMessage);
            // Up to 60 s, the longest wait in the file, for the camera's refusal to reach the
            // screen as the failure string.
            AppStarter.runUntil(() -> onboard.getString(R.string.cameraHasFailedToPairItselfWithYourAccount)
                    .equals(message.getText().toString()), Duration.ofSeconds(60));
            View decision = onboard.findViewById(R.id.wifiInputDecisionLayout);
            // The decision layout showing again is how the test sees the camera return to waiting
            // for onboarding.
            AppStarter.runUntil(() -> decision.getVisibility() == View.VISIBLE, Duration.ofSeconds(20));
        } finally {
            camera.close();
        }
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvWifiName)).getText().toString();
    }
}
