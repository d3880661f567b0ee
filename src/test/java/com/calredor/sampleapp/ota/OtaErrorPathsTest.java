/*
 * Drives a camera's firmware update sheet through two failures. In the first, the camera goes
 * offline before Update is tapped. In the second, the camera pushes a status message reporting
 * that the update failed. Sheets are recorded from the moment the details screen appears, and each
 * check reads the text of the most recent one.
 */
package com.calredor.sampleapp.ota;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.accesscontrol.details.AclDetailsActivity;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtaErrorPathsTest {
    @Test
    public void offlineCameraIsNotUpdatedAndAFailedUpdateIsReportedAsFailed() throws Exception {
        Activity dashboard = OtaScreens.devicesTab();
        // Waiting for the badge means the version check has finished before the row is tapped.
        AppStarter.runUntil(() -> "Update available".equals(OtaScreens.badge(dashboard, "Garage")), Duration.ofSeconds(20));
        AppStarter.cameraRow(dashboard, "Garage").performClick();
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        // Recording starts before the update icon is tapped, so the firmware sheet and every later
        // message sheet are captured in order.
        List<String> sheets = OtaScreens.recordSheets(details);
        View check = details.findViewById(R.id.ivOtaUpdate);
        // The icon is polled until visible, so the click never lands on a hidden view.
        AppStarter.runUntil(() -> check.getVisibility() == View.VISIBLE, Duration.ofSeconds(10));
        check.performClick();
        AppStarter.runUntil(() -> OtaScreens.inSheet(details, R.id.btnUpdate) != null, Duration.ofSeconds(10));

        // The camera drops off while the firmware sheet is open: Update is refused.
        ShadowAccess.setPresence("1002", "Offline");
        TextView presence = details.findViewById(R.id.peerPresenceConnectionStatus);
        // Update is tapped only after the presence label reads Offline, so the screen has taken in
        // the new presence before the tap.
        AppStarter.runUntil(() -> presence.getText().toString().contains("Offline"), Duration.ofSeconds(10));
        OtaScreens.inSheet(details, R.id.btnUpdate).performClick();
        String offline = details.getString(R.string.cameraIsOfflineCannotStartUpdate);
        AppStarter.runUntil(() -> OtaScreens.last(sheets).contains(offline), Duration.ofSeconds(10));

        // Back online, the camera reports an update that failed: a failure, not a success.
        ShadowAccess.setPresence("1002", "Online");
        // The failure arrives as a status message, not as an error, yet the expected sheet is the
        // failure text rather than a success.
        ShadowAccess.pushMessage("1002", "com.calredor.event.ota.status", "Firmware could not be updated: download failed");
        String failed = details.getString(R.string.updateFailedDueToError);
        AppStarter.runUntil(() -> OtaScreens.last(sheets).contains(failed), Duration.ofSeconds(10));
    }
}
