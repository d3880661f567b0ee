/*
 * Checks that the server offering exactly "1.8.2" shows no dialog, even with forceUpdate true. The
 * version comparison is awaited through the "Version is not updated" log under the
 * "AppVersionUpdate" tag before the missing dialog is asserted.
 */
package com.calredor.sampleapp.appversionupdate;

import static org.junit.Assert.assertNull;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.onboard.login.LoginActivity;
import com.calredor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SameVersionUpdateTest {
    @Test
    public void theAppsOwnVersionOnTheServerIsNoUpdateEvenWhenForced() throws Exception {
        StandInServer.start().answer("GET", "/v1/repository/appversion", 200,
                "{\"data\":[{\"platform\":\"ANDROID\",\"versionNumber\":\"1.8.2\",\"forceUpdate\":true}],\"continuationToken\":\"\"}");
        AppStarter.start(Duration.ZERO);
        AppStarter.runUntilShown(LoginActivity.class);

        // Waiting for this log proves the comparison ran. Without it, a null latest dialog could
        // just mean the check had not happened yet.
        AppStarter.runUntil(() -> ShadowLog.getLogsForTag("AppVersionUpdate").stream()
                .anyMatch(log -> log.msg.startsWith("Version is not updated")), Duration.ofSeconds(10));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
