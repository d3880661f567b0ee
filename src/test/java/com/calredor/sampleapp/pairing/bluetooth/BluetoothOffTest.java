/*
 * Checks that with the Bluetooth adapter off, the Bluetooth camera list shows its enable prompt
 * and hides both the searching indicator and the device list.
 */
package com.calredor.sampleapp.pairing.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.view.View;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.BluetoothCameraListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BluetoothOffTest {

    @Test
    public void withBluetoothOffTheListAsksToTurnItOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothPairingTest.radioAndLocation(app);
        // Order matters: radioAndLocation turns the adapter on, so it has to be turned off after
        // that call and before the app starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity dashboard = AppStarter.startSignedIn();
        dashboard.findViewById(R.id.bBluetoothPairing).performClick();
        BluetoothCameraListActivity list = AppStarter.runUntilShown(BluetoothCameraListActivity.class);

        View enable = list.findViewById(R.id.vShowEnableBluetooth);
        // The prompt appears asynchronously, so it is polled. The other two views are checked only
        // after it appears, and must be GONE, not just INVISIBLE.
        AppStarter.runUntil(() -> enable.getVisibility() == View.VISIBLE, Duration.ofSeconds(10));
        assertEquals(View.GONE, list.findViewById(R.id.vSearching).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rvDevices).getVisibility());
    }
}
