/*
 * Walks the camera details screen end to end against CloudModel. The test opens the Garage row and
 * checks the header and the two user rows, then renames the camera through the input sheet. It
 * next takes the camera offline, first only in the model so that a stream attempt is refused, then
 * through a presence push, after which the stream button goes. Every step waits with
 * AppStarter.runUntil because the screen only changes as the looper runs.
 */
package com.calredor.sampleapp.accesscontrol.details;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.camera.Devices;
import com.calredor.standin.CloudModel;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CameraDetailsTest {
    @Test
    public void rowTapShowsTheCameraAndItsUsersAndFollowsRenameAndPresence() throws Exception {
        Activity dashboard = Devices.openDevicesTab(3);
        Devices.row(Devices.list(dashboard), R.id.aclPeerLabel, "Garage").performClick();
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        RecyclerView users = details.findViewById(R.id.rvAclUserList);
        // Waits for exactly two user rows. They are filled after the details load, so reading them
        // any earlier finds an empty list.
        AppStarter.runUntil(() -> users.getChildCount() == 2, Duration.ofSeconds(10));

        assertEquals("Garage", ((TextView) details.findViewById(R.id.aclAccessLabel)).getText().toString());
        assertEquals("(Owner)", ((TextView) details.findViewById(R.id.aclAccessRole)).getText().toString());
        assertEquals("Device Online", ((TextView) details.findViewById(R.id.peerPresenceConnectionStatus)).getText().toString());
        assertEquals("Owner", Devices.text(Devices.row(users, R.id.peersPeerLabel, "alex@example.com"), R.id.peersPeerRole));
        assertEquals("Admin", Devices.text(Devices.row(users, R.id.peersPeerLabel, "sam@example.com"), R.id.peersPeerRole));

        // Rename through the input sheet.
        details.findViewById(R.id.aclAccessEditLabel).performClick();
        AppStarter.runUntil(() -> AppStarter.sheetView(details, R.id.etInput) != null, Duration.ofSeconds(5));
        ((EditText) AppStarter.sheetView(details, R.id.etInput)).setText("Workshop 100%");
        AppStarter.sheetView(details, R.id.bOk).performClick();

        // The success text carries the new name, which shows the sheet's value reached the cloud
        // call unchanged, percent sign included.
        AppStarter.runUntil(() -> Devices.sheetShows(details, "Device name successfully updated to Workshop 100%"), Duration.ofSeconds(5));
        // Both the details header and the dashboard row beneath it must show the new name, so the
        // rename has to reach both screens.
        AppStarter.runUntil(() -> "Workshop 100%".contentEquals(((TextView) details.findViewById(R.id.aclAccessLabel)).getText())
                && Devices.row(Devices.list(dashboard), R.id.aclPeerLabel, "Workshop 100%") != null, Duration.ofSeconds(10));
        // Camera 1002 is the one shown in the Garage row, so the model's stored name proves the
        // rename was sent, not just drawn.
        assertEquals("Workshop 100%", CloudModel.get().camera("1002").name);

        // The camera drops before the cloud says so: the refused stream names it, "%" and all.
        CloudModel.get().camera("1002").presence = "Offline";
        // Only the model changed and nothing was pushed, so the stream button is still there and
        // the refusal comes from the stream attempt itself.
        details.findViewById(R.id.ivStream).performClick();
        AppStarter.runUntil(() -> Devices.sheetShows(details, "Unable to connect to Workshop 100%"), Duration.ofSeconds(10));

        // The cloud pushes that the camera went offline: no stream button any more.
        ShadowAccess.setPresence("1002", "Offline");
        // ShadowAccess.setPresence is the push path. After it, the status text changes and the
        // stream icon must be GONE, not merely INVISIBLE.
        AppStarter.runUntil(() -> "Device Offline".contentEquals(((TextView) details.findViewById(R.id.peerPresenceConnectionStatus)).getText()),
                Duration.ofSeconds(10));
        assertEquals(View.GONE, details.findViewById(R.id.ivStream).getVisibility());
    }
}
