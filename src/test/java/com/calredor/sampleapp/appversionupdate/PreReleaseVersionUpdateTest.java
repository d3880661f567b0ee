/*
 * Checks that a server version with a non-numeric part ("1.8.3-beta") is treated as an error. The
 * test waits for the "AppUpdateCommand onError" log under the "LoginLog" tag and then expects that
 * no dialog was ever created.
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
public class PreReleaseVersionUpdateTest {
    @Test
    public void aVersionThatIsNotAllNumbersIsReportedAsAnErrorWithoutADialog() throws Exception {
        StandInServer.start().answer("GET", "/v1/repository/appversion", 200,
                "{\"data\":[{\"platform\":\"ANDROID\",\"versionNumber\":\"1.8.3-beta\",\"forceUpdate\":false}],\"continuationToken\":\"\"}");
        AppStarter.start(Duration.ZERO);
        AppStarter.runUntilShown(LoginActivity.class);

        // The log line is the only sign that the check finished. Asserting no dialog before it
        // appears would pass trivially.
        AppStarter.runUntil(() -> ShadowLog.getLogsForTag("LoginLog").stream()
                .anyMatch(log -> log.msg.startsWith("AppUpdateCommand onError")), Duration.ofSeconds(10));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
