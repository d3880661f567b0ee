/*
 * Checks the optional update path. StandInServer offers "1.9.0" without force, and the test waits
 * for the update dialog. It ticks the ignore box and cancels. It then expects the dialog closed
 * and the ignored version stored under the "versionName" preference.
 */
package com.calredor.sampleapp.appversionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.CheckBox;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.onboard.login.LoginActivity;
import com.calredor.standin.StandInServer;
import com.smarter.ai.toolbox.PreferenceDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NormalUpdateTest {
    @Test
    public void ignoringANormalUpdateRemembersThatVersion() throws Exception {
        // "1.9.0" is newer than the app's "1.8.2" by its second number, so a dialog is expected,
        // and forceUpdate false makes it the normal one with a cancel view.
        StandInServer.start().answer("GET", "/v1/repository/appversion", 200,
                "{\"data\":[{\"platform\":\"ANDROID\",\"versionNumber\":\"1.9.0\",\"forceUpdate\":false}],\"continuationToken\":\"\"}");
        AppStarter.start(Duration.ZERO);
        AppStarter.runUntilShown(LoginActivity.class);
        AppStarter.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(),
                Duration.ofSeconds(10));
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((CheckBox) dialog.findViewById(R.id.cbIgnoreAppUpdate)).performClick();
        // With the ignore box ticked, OK is disabled, which leaves cancel as the only way out.
        assertFalse(dialog.findViewById(R.id.tvOk).isEnabled());
        dialog.findViewById(R.id.tvCancel).performClick();

        assertFalse(dialog.isShowing());
        // The empty-string default would make this fail if nothing were stored.
        assertEquals("1.9.0", PreferenceDataManager.quickGet("versionName", ""));
    }
}
