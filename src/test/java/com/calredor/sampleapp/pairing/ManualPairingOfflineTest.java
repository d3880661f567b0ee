/*
 * Checks that reloading the manual pairing key without connectivity shows the no-internet failure
 * dialog. The key must stay as it was, both on screen and in the stored preferences.
 */
package com.calredor.sampleapp.pairing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.ShadowAccess;
import com.smarter.ai.toolbox.PreferenceDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ManualPairingOfflineTest {

    @Test
    public void reloadWithoutInternetShowsTheErrorAndKeepsTheKey() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        // The screen is opened only after the first token is stored, so there is a key to display
        // and to compare against later.
        AppStarter.runUntil(() -> !PreferenceDataManager.quickGet("pairingToken", "").isEmpty(), Duration.ofSeconds(10));
        dashboard.findViewById(R.id.bManualPairing).performClick();
        PairingActivity pairing = AppStarter.runUntilShown(PairingActivity.class);

        ShadowAccess.setConnectivity(false);
        pairing.findViewById(R.id.buttonReload).performClick();
        // The latest dialog may be an earlier one, so the wait also requires it to hold a
        // failureMessage view.
        AppStarter.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.failureMessage) != null, Duration.ofSeconds(5));
        TextView failure = ShadowDialog.getLatestDialog().findViewById(R.id.failureMessage);
        assertEquals(pairing.getString(R.string.failure_no_internet_ACL_key), failure.getText().toString());

        // The key is compared only after the dialog has closed, so a late change from the failed
        // reload would still be caught.
        AppStarter.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(5));
        assertEquals("PT-3001-7f3c9a52", ((TextView) pairing.findViewById(R.id.pairingKeyApp)).getText().toString());
        assertEquals("PT-3001-7f3c9a52", PreferenceDataManager.quickGet("pairingToken", ""));
    }
}
