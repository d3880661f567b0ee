/*
 * Checks input validation in the Wi-Fi access-point sheet. OK with an empty access-point password
 * keeps the sheet open, focuses the field, and gives its layout the error stroke color and the
 * invalid-password helper text. With the password entered, an empty home Wi-Fi password is refused
 * the same way, by focusing that field. Finally no network may have been enabled or configured.
 */
package com.calredor.sampleapp.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WifiApPairingInputTest {

    @Test
    public void anEmptyPasswordKeepsTheSheetAndAsksAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiApPairingTest.radioAndLocation(app, wifi);
        AppStarter.startSignedIn().findViewById(R.id.bWifiPairing).performClick();
        PairingActivity pairing = AppStarter.runUntilShown(PairingActivity.class);
        RecyclerView list = pairing.findViewById(R.id.wifiRecyclerView);
        // The hidden access point is not listed, so the list holds two rows.
        AppStarter.runUntil(() -> list.getChildCount() == 2, Duration.ofSeconds(10));

        // The camera's access point with no password: the sheet stays and points at the field.
        list.getChildAt(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Nothing has been typed, so this OK submits an empty access-point password.
        sheet.findViewById(R.id.buttonOk).performClick();
        assertTrue(sheet.isShowing());
        EditText password = sheet.findViewById(R.id.inputWifiApPassword);
        assertTrue(password.hasFocus());
        TextInputLayout passwordLayout = sheet.findViewById(R.id.inputWifiApPasswordLayout);
        // Resolved color ints are compared, so the check holds whatever value the color resource
        // has.
        assertEquals(ContextCompat.getColor(pairing, R.color.border_color_text_input_error), passwordLayout.getBoxStrokeColor());
        assertEquals(pairing.getString(R.string.invalid_wifi_password), passwordLayout.getHelperText().toString());

        // With it, the credentials sheet; there an empty home Wi-Fi password is refused the same way.
        password.setText("cam-ap-pass");
        sheet.findViewById(R.id.buttonOk).performClick();
        ((EditText) sheet.findViewById(R.id.inputWifiApCredentialsName)).setText("Home-Net");
        // The network name is set but its password left empty.
        sheet.findViewById(R.id.buttonOk).performClick();
        assertTrue(sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.inputWifiApCredentialsPassword).hasFocus());
        // wifiApPairingLayout is still shown, so the sheet stayed on the credentials step instead
        // of moving on.
        assertTrue(sheet.findViewById(R.id.wifiApPairingLayout).isShown());

        // Nothing was joined.
        assertTrue(shadowOf(wifi).getLastEnabledNetwork() == null);
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }
}
