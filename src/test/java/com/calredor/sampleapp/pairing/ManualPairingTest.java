/*
 * Walks the manual pairing screen. The shown key matches the stored token, and the copy button
 * puts it on the clipboard with a toast. Reload fetches a new key that replaces both the display
 * and the stored token and shows a success sheet. The copy icon must then copy the new key, and a
 * second reload must change the key again.
 */
package com.calredor.sampleapp.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.smarter.ai.toolbox.PreferenceDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ManualPairingTest {

    @Test
    public void showsTheKeyCopiesItAndReloadShowsANewOne() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        AppStarter.runUntil(() -> !PreferenceDataManager.quickGet("pairingToken", "").isEmpty(), Duration.ofSeconds(10));
        dashboard.findViewById(R.id.bManualPairing).performClick();
        PairingActivity pairing = AppStarter.runUntilShown(PairingActivity.class);

        TextView key = pairing.findViewById(R.id.pairingKeyApp);
        // This is the key fetched after sign-in and stored under "pairingToken".
        assertEquals("PT-3001-7f3c9a52", key.getText().toString());
        pairing.findViewById(R.id.buttonCopy).performClick();
        assertEquals("PT-3001-7f3c9a52", copied(pairing));
        assertEquals(pairing.getString(R.string.pairing_key_copied_into_clipboard), ShadowToast.getTextOfLatestToast());

        pairing.findViewById(R.id.buttonReload).performClick();
        // A finished reload is detected only by the displayed text changing. A reload that
        // returned the same key would make this wait run out after 10 seconds.
        AppStarter.runUntil(() -> !key.getText().toString().equals("PT-3001-7f3c9a52"), Duration.ofSeconds(10));
        String reloaded = key.getText().toString();
        // The key itself is the failure message, so a mismatch shows what came back.
        // "PT-3001-0a1b2c3d" passes, but "PT-3001-0A1B2C3D" fails, since only lowercase hex digits
        // match.
        assertTrue(reloaded, reloaded.matches("PT-3001-[0-9a-f]{8}"));
        assertEquals(reloaded, PreferenceDataManager.quickGet("pairingToken", ""));
        // The success sheet is read only after the key has changed, so the latest dialog belongs
        // to this reload.
        TextView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.successMessage);
        assertEquals(pairing.getString(R.string.successfully_regenerated_pairing_key), sheet.getText().toString());

        // The copy icon copies what the page shows now.
        pairing.findViewById(R.id.pairingKeyCopy).performClick();
        // The icon must copy the reloaded key, not the one copied earlier by the button.
        assertEquals(reloaded, copied(pairing));

        // A second reload gets another key again.
        pairing.findViewById(R.id.buttonReload).performClick();
        // The wait compares against the previous reload's key, and the assertion after it against
        // the first key, so the key must differ from both.
        AppStarter.runUntil(() -> !key.getText().toString().equals(reloaded), Duration.ofSeconds(10));
        assertNotEquals("PT-3001-7f3c9a52", key.getText().toString());
    }

    private static String copied(Activity activity) {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Reads the first item of the primary clip, so a clip must already have been set by the
        // tap.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
