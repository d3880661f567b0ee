/*
 * Tests classic-Bluetooth onboarding through the camera list and holds steps that
 * RfcommRefusedPairingTest and CameraOnboardScreenTest reuse. camera prepares Wi-Fi around the
 * phone and an offline RfcommCamera that accepts a given key. onboardOverRfcomm waits out the
 * empty low-energy scan, confirms the RFCOMM offer, taps the camera in the new list and returns
 * the onboarding activity once its form shows. sendHomeWifi fills and sends that form and checks
 * the single message. Callers create the camera first so the search can find it, and close it in
 * finally.
 */
package com.calredor.sampleapp.pairing.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.BluetoothCameraListActivity;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenActivity;
import com.calredor.standin.RfcommCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RfcommPairingTest {

    @Test
    public void theListSwitchedToRfcommFindsTheCameraAndOnboardsItWithTheHomeWifiUserAndKey() throws Exception {
        RfcommCamera camera = camera("PT-3001-7f3c9a52");
        try {
            CameraOnboardHalfScreenActivity onboard = onboardOverRfcomm();
            sendHomeWifi(onboard, camera);
            BluetoothPairingTest.assertOnboardedAndClosed(onboard);
        } finally {
            camera.close();
        }
    }

    /** Types the home Wi-Fi into the form and sends it: the camera keeps it with the user id and pairing key. */
    static void sendHomeWifi(CameraOnboardHalfScreenActivity onboard, RfcommCamera camera) throws Exception {
        ((EditText) onboard.findViewById(R.id.etWifiSsid)).setText("Home-Net");
        ((EditText) onboard.findViewById(R.id.etWifiPassword)).setText("home-secret");
        onboard.findViewById(R.id.bYes).performClick();
        AppStarter.runUntil(() -> camera.received().size() == 1, Duration.ofSeconds(20));
        // Unlike the low-energy camera's bare values, the classic camera receives key=value lines,
        // and this exact text is what both RFCOMM tests expect.
        assertEquals("SSHV=Viba-Bzu\nJKBA=gkrq-rcbksu\nCTR=780\nEVJ=LZ-0690-4p0j2c54\n", camera.received().get(0));
    }

    /** The phone with its radios on and Wi-Fi around; an offline classic camera in reach that accepts that key. */
    static RfcommCamera camera(String acceptedKey) throws Exception {
        // Wi-Fi must be set up before the camera exists and before any list activity starts, since
        // the later steps scan for both.
        BluetoothPairingTest.wifiAround();
        // The third argument false makes the camera offline, as the doc comment above states, so
        // it waits for onboarding and the app shows the Wi-Fi form.
        return new RfcommCamera("CAM-3003-BT", "00:1A:11:F0:00:03", false, acceptedKey);
    }

    /**
     * The Bluetooth list finds no low-energy camera for 40 s and offers RFCOMM; after OK the classic search lists the
     * camera, a tap on it connects, and the camera waiting for onboarding gets the home Wi-Fi form.
     */
    static CameraOnboardHalfScreenActivity onboardOverRfcomm() throws Exception {
        BluetoothCameraListActivity gatt = BluetoothPairingTest.cameraList();
        // The RFCOMM offer appears as a bottom sheet whose yes button is polled for. The 60 s
        // bound leaves room for the 40 s scan that finds nothing.
        AppStarter.runUntil(() -> AppStarter.sheetView(gatt, R.id.bYes) != null, Duration.ofSeconds(60));
        // No low-energy camera was listed, so the classic camera is the only one the later tap can
        // hit.
        assertEquals(0, ((RecyclerView) gatt.findViewById(R.id.rvDevices)).getChildCount());
        AppStarter.sheetView(gatt, R.id.bYes).performClick();
        // The one-element counter makes the condition false on its first check and true on its
        // second. runUntil therefore lets the app advance once, enough for OK to start the new
        // list activity it returns, and assertNotSame confirms that activity is not the low-energy
        // list.
        int[] steps = {0};
        Activity rfcomm = AppStarter.runUntil(() -> steps[0]++ > 0, Duration.ofSeconds(5));
        assertNotSame(gatt, rfcomm);
        CameraOnboardHalfScreenActivity onboard = BluetoothPairingTest.tapCamera((BluetoothCameraListActivity) rfcomm);
        View wifiForm = onboard.findViewById(R.id.wifiInputLayout);
        AppStarter.runUntil(() -> wifiForm.getVisibility() == View.VISIBLE, Duration.ofSeconds(30));
        return onboard;
    }
}
