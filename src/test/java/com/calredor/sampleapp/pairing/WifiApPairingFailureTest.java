/*
 * Runs Wi-Fi access-point pairing twice into failure, both times against an address where nothing
 * listens. That address comes from a CameraApListener closed right after it is made. The first
 * attempt then loses the network the app joined, which yields the "unable to connect" failure and
 * returns to the password step. The second attempt cannot reach the camera's address and yields
 * the onboarding failure naming it. Both failures are read from the same bottom-sheet dialog.
 */
package com.calredor.sampleapp.pairing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.CameraApListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WifiApPairingFailureTest {

    @Test
    public void anAccessPointNeverJoinedAndACameraNotListeningEachGetTheirFailure() throws Exception {
        CameraApListener gone = new CameraApListener();
        // The listener is closed before use, but its host and port are still read later, so the
        // app is pointed at an address with nothing behind it.
        gone.close();
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // Reuses the success test's phone setup, with the same permission, location and three scan
        // results, so the list shows two named access points.
        WifiApPairingTest.radioAndLocation(app, wifi);
        AppStarter.startSignedIn().findViewById(R.id.bWifiPairing).performClick();
        PairingActivity pairing = AppStarter.runUntilShown(PairingActivity.class);
        RecyclerView list = pairing.findViewById(R.id.wifiRecyclerView);
        // Three scan results give two rows, because the entry with an empty name is not listed.
        AppStarter.runUntil(() -> list.getChildCount() == 2, Duration.ofSeconds(10));

        // The phone does not get onto the camera's access point (the radio drops what Robolectric's shadow joined):
        // after a minute, the failure, then the password sheet again.
        list.getChildAt(0).performClick();
        // This dialog instance is kept for every later step; the password, credentials and failure
        // views are all looked up in it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        enter(sheet, gone);
        // A blank connection info makes the phone appear not connected to the network the app just
        // enabled, which is what leads to the first failure.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        AppStarter.runUntil(() -> sheet.findViewById(R.id.failureMessage) != null, Duration.ofSeconds(60));
        // The failure is unable_to_connect_to + " CAM-3002-AP " + wifiDueTo; the name is that of
        // the first row, the access point tapped.
        assertEquals(pairing.getString(R.string.unable_to_connect_to) + " CAM-3002-AP " + pairing.getString(R.string.wifiDueTo),
                ((TextView) sheet.findViewById(R.id.failureMessage)).getText().toString());
        // The sheet must still be showing with the password field back in it, so the second
        // attempt starts from the same step as the first.
        AppStarter.runUntil(() -> sheet.isShowing() && sheet.findViewById(R.id.inputWifiApPassword) != null, Duration.ofSeconds(10));

        // Again, on the access point this time, but nothing listens at the camera's address.
        enter(sheet, gone);
        AppStarter.runUntil(() -> sheet.findViewById(R.id.failureMessage) != null, Duration.ofSeconds(20));
        String failure = ((TextView) sheet.findViewById(R.id.failureMessage)).getText().toString();
        assertEquals(pairing.getString(R.string.unableToOnboard) + " CAM-3002-AP " + pairing.getString(R.string.failedToConnectToAp)
                + " 127.0.0.1:" + gone.port() + ". " + pairing.getString(R.string.pleaseTryAgainLater), failure);
    }

    /** The camera access point's password, then the home Wi-Fi and the camera's address. */
    private static void enter(Dialog sheet, CameraApListener camera) {
        ((EditText) sheet.findViewById(R.id.inputWifiApPassword)).setText("cam-ap-pass");
        // The first OK accepts the access-point password and moves the sheet to the credentials
        // fields. The lookups after it rely on those fields now being in the sheet, and the second
        // OK submits them.
        sheet.findViewById(R.id.buttonOk).performClick();
        ((EditText) sheet.findViewById(R.id.inputWifiApCredentialsName)).setText("Home-Net");
        ((EditText) sheet.findViewById(R.id.inputWifiApCredentialsPassword)).setText("home-secret");
        ((EditText) sheet.findViewById(R.id.inputWifiApCredentialsIP)).setText(camera.host());
        ((EditText) sheet.findViewById(R.id.inputWifiApCredentialsPort)).setText(String.valueOf(camera.port()));
        sheet.findViewById(R.id.buttonOk).performClick();
    }
}
