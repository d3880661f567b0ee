/*
 * Deletes a camera from its details screen menu. The first confirmation is answered No, and the
 * camera must stay in CloudModel. The second is answered Yes, after which the details screen
 * finishes and asks to return to the dashboard with clear-top flags. The dashboard's list then
 * drops the deleted row.
 */
package com.calredor.sampleapp.accesscontrol.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.camera.Devices;
import com.calredor.sampleapp.dashboard.DashboardActivity;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeleteCameraTest {
    @Test
    public void theOwnerDeletesTheCameraFromTheMenuAfterYes() throws Exception {
        Activity dashboard = Devices.openDevicesTab(3);
        Devices.row(Devices.list(dashboard), R.id.aclPeerLabel, "Garage").performClick();
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        // findViewById returns null until the delete view exists, so the test waits for it rather
        // than clicking at once.
        AppStarter.runUntil(() -> details.findViewById(R.id.delete) != null, Duration.ofSeconds(10));

        // "No" keeps the camera.
        details.findViewById(R.id.delete).performClick();
        AppStarter.runUntil(() -> Devices.sheetShows(details, "Delete Garage?"), Duration.ofSeconds(5));
        AppStarter.sheetView(details, R.id.bNo).performClick();
        // Waiting for the sheet to close makes sure the No answer was handled before the model is
        // checked.
        AppStarter.runUntil(() -> !Devices.sheetShows(details, "Delete Garage?"), Duration.ofSeconds(5));
        assertNotNull(CloudModel.get().camera("1002"));

        details.findViewById(R.id.delete).performClick();
        AppStarter.runUntil(() -> Devices.sheetShows(details, "Delete Garage?"), Duration.ofSeconds(5));
        AppStarter.sheetView(details, R.id.bYes).performClick();

        // The camera leaves the cloud, the details screen closes and goes back to the dashboard already open,
        // whose list drops it.
        Devices.idleUntil(details::isFinishing, Duration.ofSeconds(10));
        assertNull(CloudModel.get().camera("1002"));
        // AppStarter.runUntil takes queued start intents and launches them itself, so this check
        // reads the queue before any runUntil call.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        // Exact flag equality: CLEAR_TOP with SINGLE_TOP and nothing else, so any added flag fails
        // the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        // The dashboard from before the details opened is the one checked, since clear-top returns
        // to that instance. Three cameras less the deleted one leaves two rows.
        Devices.idleUntil(() -> Devices.list(dashboard).getChildCount() == 2, Duration.ofSeconds(10));
        assertNull(Devices.row(Devices.list(dashboard), R.id.aclPeerLabel, "Garage"));
    }
}
