/*
 * Taps each pairing option on the dashboard in turn and checks what opens. The manual, Wi-Fi and
 * QR options must open PairingActivity hosting the matching fragment in pairingFragmentHolder. The
 * Bluetooth option must open BluetoothCameraListActivity. After each fragment check, back is
 * pressed so the next tap starts from the dashboard.
 */
package com.calredor.sampleapp.pairing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.BluetoothCameraListActivity;
import com.calredor.sampleapp.pairing.manual.ManualPairingFragment;
import com.calredor.sampleapp.pairing.qrcode.QrCodePairingFragment;
import com.calredor.sampleapp.pairing.wifi.WiFiAPPairingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PairingOptionsTest {

    @Test
    public void eachOptionOnTheOnBoardTabOpensItsMethod() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();

        assertHosts(tap(dashboard, R.id.bManualPairing), ManualPairingFragment.class);
        assertHosts(tap(dashboard, R.id.bWifiPairing), WiFiAPPairingFragment.class);
        assertHosts(tap(dashboard, R.id.bQrCodePairing), QrCodePairingFragment.class);
        // Bluetooth comes last and gets no fragment check, so no back press is needed after it.
        assertTrue(tap(dashboard, R.id.bBluetoothPairing) instanceof BluetoothCameraListActivity);
    }

    /** Taps a button and goes on until the activity it starts is on screen; back returns to the dashboard. */
    private static Activity tap(Activity on, int button) throws Exception {
        on.findViewById(button).performClick();
        // The wait ends once Robolectric holds no started intent left unconsumed. The activity
        // runUntil returns is taken to be the one now shown.
        return AppStarter.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null,
                Duration.ofSeconds(10));
    }

    private static void assertHosts(Activity shown, Class<? extends Fragment> method) {
        assertTrue(shown instanceof PairingActivity);
        // The fragment is found by container id, so only what pairingFragmentHolder holds counts;
        // if it is empty, the failure message reads "got null".
        Fragment hosted = ((PairingActivity) shown).getSupportFragmentManager().findFragmentById(R.id.pairingFragmentHolder);
        assertTrue(method.getSimpleName() + " expected, got " + hosted, method.isInstance(hosted));
        // Back closes the pairing screen so the dashboard is on top for the next tap.
        shown.onBackPressed();
    }
}
