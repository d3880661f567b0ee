/*
 * Checks the case where a camera's firmware changes in the cloud after the app's check. Once the
 * list shows Garage as having an update available, Garage's firmware is set to 2.4.1 directly in
 * CloudModel. The details screen must then show the new version, its update check must report the
 * camera up to date, its check icon must go, and the list's badge must clear. OtaScreens supplies
 * the devices tab, badge text and recorded sheets.
 */
package com.calredor.sampleapp.ota;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.accesscontrol.details.AclDetailsActivity;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpToDateTest {
    @Test
    public void cameraUpdatedSinceTheListsCheckIsReportedUpToDate() throws Exception {
        Activity dashboard = OtaScreens.devicesTab();
        AppStarter.runUntil(() -> "Update available".equals(OtaScreens.badge(dashboard, "Garage")), Duration.ofSeconds(20));
        // Garage gets the newest firmware from elsewhere after the app's check.
        CloudModel cloud = CloudModel.get();
        // The write is made under CloudModel's monitor, so it does not interleave with other code
        // that synchronises on the model.
        synchronized (cloud) {
            cloud.camera("1002").firmware = "2.4.1";
        }

        AppStarter.cameraRow(dashboard, "Garage").performClick();
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        // Recording starts before any click, so the first entry is the sheet the check shows.
        List<String> sheets = OtaScreens.recordSheets(details);
        TextView version = details.findViewById(R.id.cameraVersion);
        View check = details.findViewById(R.id.ivOtaUpdate);
        // Both the refreshed version label and the visible check icon are waited for before the
        // icon is clicked.
        AppStarter.runUntil(() -> version.getText().toString().equals("Version: 2.4.1") && check.getVisibility() == View.VISIBLE,
                Duration.ofSeconds(10));

        check.performClick();
        String upToDate = details.getString(R.string.cameraFirmwareUpToDate);
        // The last recorded sheet must carry the up-to-date text, and the first one the checking
        // text.
        AppStarter.runUntil(() -> OtaScreens.last(sheets).contains(upToDate), Duration.ofSeconds(10));
        assertTrue(sheets.get(0), sheets.get(0).contains(details.getString(R.string.checkingForUpdate)));
        // The stored versions now agree: no check icon here and no badge in the list.
        AppStarter.runUntil(() -> check.getVisibility() == View.GONE, Duration.ofSeconds(10));
        details.onBackPressed();
        // An empty badge text means no badge is shown for Garage.
        AppStarter.runUntil(() -> "".equals(OtaScreens.badge(dashboard, "Garage")), Duration.ofSeconds(10));
    }
}
