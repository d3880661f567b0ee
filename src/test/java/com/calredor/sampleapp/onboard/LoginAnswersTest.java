/*
 * Checks the login screen's two error answers. An unknown tenant code puts invalidTenantName on
 * the tenant field and shows no sign-in options. Clearing the device name shows
 * invalid_endpoint_label on its field and disables Onboard.
 */
package com.calredor.sampleapp.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.onboard.login.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginAnswersTest {
    @Test
    public void unknownTenantCodeAndEmptyDeviceNameGetTheirAnswers() throws Exception {
        AppStarter.start(Duration.ZERO);
        LoginActivity login = AppStarter.runUntilShown(LoginActivity.class);
        EditText name = login.findViewById(R.id.etEndPointName);
        TextInputLayout tenantField = login.findViewById(R.id.tilTenantName);

        name.setText("Kitchen phone");
        ((EditText) login.findViewById(R.id.etTenantName)).setText("nosuchtenant");
        // Onboard is enabled with both fields filled, even though the tenant is unknown, because
        // the tenant is only checked after the click.
        assertTrue(login.findViewById(R.id.bOnboard).isEnabled());
        login.findViewById(R.id.bOnboard).performClick();
        // The server knows no such tenant: the answer is on the tenant field, and no sign-in options.
        AppStarter.runUntil(() -> tenantField.getError() != null, Duration.ofSeconds(10));
        assertEquals(login.getString(R.string.invalidTenantName), tenantField.getError().toString());
        // A null sheet view means no option sheet was shown.
        assertNull(AppStarter.sheetView(login, R.id.bGoogleLogin));

        // No wait follows: the name error and the disabled button must come straight from the text
        // change.
        name.setText("");
        assertEquals(login.getString(R.string.invalid_endpoint_label),
                ((TextInputLayout) login.findViewById(R.id.tilEndPointName)).getError().toString());
        assertFalse(login.findViewById(R.id.bOnboard).isEnabled());
    }
}
