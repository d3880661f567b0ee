/*
 * Checks the access details screen for a camera the signed-in user only views. It opens "Sam's
 * Porch" (camera 1003) from the devices tab and waits for the "(Viewer)" role. It then checks that
 * the user list and the edit and picture controls are hidden. Finally it deletes through the
 * yes/no sheet and confirms in CloudModel that only user 501's entry went, while owner 502 and the
 * camera remain.
 */
package com.calredor.sampleapp.accesscontrol.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.camera.Devices;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SharedCameraTest {
    @Test
    public void aViewerSeesNoUsersAndDeletingOnlyLeavesTheCamera() throws Exception {
        Activity dashboard = Devices.openDevicesTab(3);
        Devices.row(Devices.list(dashboard), R.id.aclPeerLabel, "Sam's Porch").performClick();
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        // The role text is filled in after the screen loads. The visibility checks only mean
        // something once it reads exactly "(Viewer)".
        AppStarter.runUntil(() -> "(Viewer)".contentEquals(((TextView) details.findViewById(R.id.aclAccessRole)).getText()),
                Duration.ofSeconds(10));

        // No users list, no rename or picture change for a Viewer.
        assertEquals(View.GONE, details.findViewById(R.id.listFragment).getVisibility());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.aclAccessEditLabel).getVisibility());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.aclProfileOpenCamera).getVisibility());

        // Delete: the camera stays in the cloud with its owner; only this user's access goes.
        details.findViewById(R.id.delete).performClick();
        AppStarter.runUntil(() -> Devices.sheetShows(details, "Delete Sam's Porch?"), Duration.ofSeconds(5));
        AppStarter.sheetView(details, R.id.bYes).performClick();
        // idleUntil only idles the looper and builds no newly started activities, so the dashboard
        // already open stays the one the last check reads.
        Devices.idleUntil(details::isFinishing, Duration.ofSeconds(10));
        // A Viewer's delete must not remove the camera record itself, only the user's own map
        // entry.
        assertNotNull(CloudModel.get().camera("1003"));
        assertEquals("Owner", CloudModel.get().camera("1003").users.get("502"));
        assertFalse(CloudModel.get().camera("1003").users.containsKey("501"));
        // The list goes from the three cameras opened with to two once the deleted camera's row
        // leaves.
        Devices.idleUntil(() -> Devices.list(dashboard).getChildCount() == 2, Duration.ofSeconds(10));
    }
}
