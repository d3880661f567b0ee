/*
 * Checks that a forced update on the server shows an update dialog that cannot be dismissed.
 * StandInServer answers the version request with "1.10.0" and forceUpdate true, and the app starts
 * at the login screen. The test then checks the dialog's message, its missing cancel view and its
 * non-cancelable state. Finally it checks that OK starts a market intent for the app's own
 * package.
 */
package com.calredor.sampleapp.appversionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.onboard.login.LoginActivity;
import com.calredor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {
    @Test
    public void newerForcedVersionOnTheServerShowsTheForcedDialogComparedNumberByNumber() throws Exception {
        // As plain text "1.10.0" sorts before "1.8.2", the version SameVersionUpdateTest treats as
        // the app's own. A dialog appears only if the parts are compared as numbers, 10 against 8.
        StandInServer.start().answer("GET", "/v1/repository/appversion", 200,
                "{\"data\":[{\"platform\":\"ANDROID\",\"versionNumber\":\"1.10.0\",\"forceUpdate\":true}],\"continuationToken\":\"\"}");
        AppStarter.start(Duration.ZERO);
        LoginActivity login = AppStarter.runUntilShown(LoginActivity.class);

        AppStarter.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(),
                Duration.ofSeconds(10));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tvAppUpdateMessage)).getText().toString().contains("1.10.0"));
        // A forced dialog has no cancel view at all, and it is not merely hidden.
        assertNull(dialog.findViewById(R.id.tvCancel));
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.tvOk).performClick();
        // The next started activity's data is the store link built from the login activity's
        // package name.
        assertEquals("market://details?id=" + login.getPackageName(),
                shadowOf(login.getApplication()).getNextStartedActivity().getDataString());
    }
}
