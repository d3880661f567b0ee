/*
 * Walks one user through grant, role change and revoke on the access details of "Garage" (camera
 * 1002). Each step goes through a bottom sheet, waits for its confirmation message and then for
 * the list row to change. It then checks the role CloudModel holds for the new user, id 503. The
 * steps must run in this order, since each one acts on the row the previous step produced.
 */
package com.calredor.sampleapp.accesscontrol.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.camera.Devices;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * The taller screen matters because a RecyclerView's child count and children are only the rows
 * laid out on screen, and the test both counts and searches those rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class UserAccessTest {
    @Test
    public void grantsAdminAccessThenMakesTheUserAViewerThenRevokesIt() throws Exception {
        Activity dashboard = Devices.openDevicesTab(3);
        Devices.row(Devices.list(dashboard), R.id.aclPeerLabel, "Garage").performClick();
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        RecyclerView users = details.findViewById(R.id.rvAclUserList);
        // Two users already hold access before any change; the last assertion expects the same
        // count after the revoke.
        AppStarter.runUntil(() -> users.getChildCount() == 2, Duration.ofSeconds(10));
        // The map is read once and checked again after each step. The assertions therefore rely on
        // CloudModel changing this same map rather than replacing it.
        Map<String, String> cloudUsers = CloudModel.get().camera("1002").users;

        // Grant: the user-input sheet with the admin box ticked gives Admin.
        details.findViewById(R.id.fabGrantAcess).performClick();
        // The user-input sheet opens asynchronously, so its fields are only touched once the
        // username field exists.
        AppStarter.runUntil(() -> AppStarter.sheetView(details, R.id.etUsername) != null, Duration.ofSeconds(5));
        ((EditText) AppStarter.sheetView(details, R.id.etUsername)).setText("robin@example.com");
        ((CheckBox) AppStarter.sheetView(details, R.id.cbAdminAccess)).setChecked(true);
        AppStarter.sheetView(details, R.id.bOk).performClick();
        AppStarter.runUntil(() -> Devices.sheetShows(details, "Access successfully granted to robin@example.com"), Duration.ofSeconds(5));
        // The success sheet can show before the list is refreshed, so the row is awaited
        // separately.
        AppStarter.runUntil(() -> Devices.row(users, R.id.peersPeerLabel, "robin@example.com") != null, Duration.ofSeconds(10));
        // CloudModel stores the granted user under id 503 with the role the ticked admin box
        // chose.
        assertEquals("Admin", cloudUsers.get("503"));
        assertEquals("Admin", Devices.text(Devices.row(users, R.id.peersPeerLabel, "robin@example.com"), R.id.peersPeerRole));

        // Edit the role: the box comes ticked for an Admin; clearing it makes a Viewer.
        Devices.row(users, R.id.peersPeerLabel, "robin@example.com").findViewById(R.id.ivEdit).performClick();
        // The edit sheet reuses the admin check box. Its ticked state is the proof that the sheet
        // loads the user's current role.
        AppStarter.runUntil(() -> AppStarter.sheetView(details, R.id.cbAdminAccess) != null, Duration.ofSeconds(5));
        CheckBox admin = (CheckBox) AppStarter.sheetView(details, R.id.cbAdminAccess);
        assertTrue(admin.isChecked());
        admin.setChecked(false);
        AppStarter.sheetView(details, R.id.bOk).performClick();
        AppStarter.runUntil(() -> Devices.sheetShows(details, "Successfully updated user access for robin@example.com"), Duration.ofSeconds(5));
        // Both the row's role label and the cloud entry must switch from "Admin" to "Viewer".
        AppStarter.runUntil(() -> "Viewer".equals(Devices.text(Devices.row(users, R.id.peersPeerLabel, "robin@example.com"), R.id.peersPeerRole)),
                Duration.ofSeconds(10));
        assertEquals("Viewer", cloudUsers.get("503"));

        // Revoke after the yes/no sheet.
        Devices.row(users, R.id.peersPeerLabel, "robin@example.com").findViewById(R.id.ivRevoke).performClick();
        // Revoking first asks through a yes/no sheet; nothing changes until yes is tapped.
        AppStarter.runUntil(() -> AppStarter.sheetView(details, R.id.bYes) != null, Duration.ofSeconds(5));
        AppStarter.sheetView(details, R.id.bYes).performClick();
        AppStarter.runUntil(() -> Devices.sheetShows(details, "Successfully revoked access of robin@example.com"), Duration.ofSeconds(5));
        AppStarter.runUntil(() -> Devices.row(users, R.id.peersPeerLabel, "robin@example.com") == null, Duration.ofSeconds(10));
        // Back to the two users from before the grant, and id 503 is gone from the cloud map.
        assertEquals(2, users.getChildCount());
        assertTrue(!cloudUsers.containsKey("503"));
    }
}
