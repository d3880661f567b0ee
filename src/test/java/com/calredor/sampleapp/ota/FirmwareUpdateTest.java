/*
 * Follows a full firmware update of Garage from 2.3.0 to 2.4.1. First the list marks which cameras
 * need an update. Then the details screen checks and offers 2.4.1, the update is requested, and
 * its progress is followed through the recorded sheets and the popup, with the sheet minimised and
 * maximised before the test returns to the list. The badge must then go from Update in progress to
 * empty and CloudModel must hold 2.4.1. Reopening Garage must give a new details screen that shows
 * 2.4.1, a success sheet and no update icon.
 */
package com.calredor.sampleapp.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    @Test
    public void olderCameraIsUpdatedFromItsDetailsWhileTheListShowsTheProgress() throws Exception {
        // The stand-in's newest firmware is 2.4.1: Garage has 2.3.0, Front Door 2.4.1, Sam's Porch is not ours.
        Activity dashboard = OtaScreens.devicesTab();
        // Badges are compared only after both owned cameras have been checked, since before that
        // an empty badge could just mean not checked yet.
        AppStarter.runUntil(() -> OtaScreens.checked(dashboard, "Garage") && OtaScreens.checked(dashboard, "Front Door"),
                Duration.ofSeconds(20));
        assertEquals("Update available", OtaScreens.badge(dashboard, "Garage"));
        assertEquals("", OtaScreens.badge(dashboard, "Front Door"));
        // The camera the user does not own gets no badge either.
        assertEquals("", OtaScreens.badge(dashboard, "Sam's Porch"));

        AppStarter.cameraRow(dashboard, "Garage").performClick();
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        // Recording starts before the check icon is clicked, so sheets.get(0) is the first sheet
        // this screen shows.
        List<String> sheets = OtaScreens.recordSheets(details);
        TextView version = details.findViewById(R.id.cameraVersion);
        AppStarter.runUntil(() -> version.getText().toString().equals("Version: 2.3.0"), Duration.ofSeconds(10));

        details.findViewById(R.id.ivOtaUpdate).performClick();
        AppStarter.runUntil(() -> OtaScreens.inSheet(details, R.id.btnUpdate) != null, Duration.ofSeconds(10));
        // The first sheet must have been the checking one, even though it has since been replaced
        // by the offer.
        assertTrue(sheets.get(0), sheets.get(0).contains(details.getString(R.string.checkingForUpdate)));
        assertEquals("2.4.1", ((TextView) OtaScreens.inSheet(details, R.id.tvVersionCode)).getText().toString());
        assertEquals("Camera firmware 2.4.1", ((TextView) OtaScreens.inSheet(details, R.id.tvVersionName)).getText().toString());

        OtaScreens.inSheet(details, R.id.btnUpdate).performClick();
        TextView popup = details.findViewById(R.id.tvOtaPopupMessage);
        String sent = details.getString(R.string.firmwareUpdateRequestSent);
        // Each progress step is awaited on the last recorded sheet, and then the popup must carry
        // the same message.
        AppStarter.runUntil(() -> OtaScreens.last(sheets).contains(sent), Duration.ofSeconds(30));
        assertEquals(sent, popup.getText().toString());
        String downloading = details.getString(R.string.downloadingFirmwareUpdate);
        AppStarter.runUntil(() -> OtaScreens.last(sheets).contains(downloading), Duration.ofSeconds(30));
        assertEquals(downloading, popup.getText().toString());

        // Minimized to the popup, maximized again, minimized, and back to the list while the camera reboots.
        OtaScreens.inSheet(details, R.id.ivMinimize).performClick();
        // The count is taken before maximising, so the wait below needs a newly shown sheet, not
        // the earlier downloading one.
        int shown = sheets.size();
        details.findViewById(R.id.ivMaximize).performClick();
        AppStarter.runUntil(() -> sheets.size() > shown && OtaScreens.last(sheets).contains(downloading), Duration.ofSeconds(30));
        OtaScreens.inSheet(details, R.id.ivMinimize).performClick();
        // Back returns to the list while the update continues.
        details.onBackPressed();
        AppStarter.runUntil(() -> "Update in progress".equals(OtaScreens.badge(dashboard, "Garage")), Duration.ofSeconds(30));
        // The badge clears only once the update has finished, so the wait allows up to sixty
        // seconds.
        AppStarter.runUntil(() -> "".equals(OtaScreens.badge(dashboard, "Garage")), Duration.ofSeconds(60));
        assertEquals("2.4.1", CloudModel.get().camera("1002").firmware);

        AppStarter.cameraRow(dashboard, "Garage").performClick();
        // Waits until no started activity is left queued, and takes the Activity that runUntil
        // returns as the screen now shown.
        Activity again = AppStarter.runUntil(
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null, Duration.ofSeconds(10));
        // It must be a fresh instance, not the screen left with Back.
        assertNotEquals(details, again);
        AclDetailsActivity updated = (AclDetailsActivity) again;
        TextView newVersion = updated.findViewById(R.id.cameraVersion);
        // shownSheets reads the new screen's sheets directly, since recording was started only on
        // the earlier screen.
        AppStarter.runUntil(() -> newVersion.getText().toString().equals("Version: 2.4.1")
                && OtaScreens.shownSheets(updated).contains("Update successful to version 2.4.1"), Duration.ofSeconds(10));
        // With the stored versions equal, the update icon is GONE.
        assertEquals(View.GONE, updated.findViewById(R.id.ivOtaUpdate).getVisibility());
    }
}
