/*
 * Checks two rules of the grant-access sheet on camera 1002. A username of only spaces is rejected
 * inside the sheet with an error and no cloud change. Granting access to the camera's owner is
 * refused by the cloud, which leaves both the model's user map and the two user rows unchanged.
 */
package com.calredor.sampleapp.accesscontrol.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class GrantSheetRulesTest {
    @Test
    public void anEmptyNameIsAskedAgainAndTheOwnerCannotBeGrantedAccess() throws Exception {
        Activity dashboard = Devices.openDevicesTab(3);
        Devices.row(Devices.list(dashboard), R.id.aclPeerLabel, "Garage").performClick();
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        RecyclerView users = details.findViewById(R.id.rvAclUserList);
        AppStarter.runUntil(() -> users.getChildCount() == 2, Duration.ofSeconds(10));
        // A copy of the user map taken before any attempt. Map equality ignores order, so later
        // comparisons only show whether entries changed.
        Map<String, String> before = new LinkedHashMap<>(CloudModel.get().camera("1002").users);

        // Only spaces: the sheet stays open with its error and nothing is sent.
        details.findViewById(R.id.fabGrantAcess).performClick();
        AppStarter.runUntil(() -> AppStarter.sheetView(details, R.id.etUsername) != null, Duration.ofSeconds(5));
        ((EditText) AppStarter.sheetView(details, R.id.etUsername)).setText("   ");
        AppStarter.sheetView(details, R.id.bOk).performClick();
        // Read right after the click with no looper pass, so the OK handler must set the error
        // synchronously.
        TextView error = (TextView) AppStarter.sheetView(details, R.id.tvErrorMessage);
        assertNotNull(error);
        assertEquals("Please enter a valid username", error.getText().toString());
        // Equality with the earlier copy means no grant reached the model.
        assertEquals(before, CloudModel.get().camera("1002").users);

        // The camera's own owner: the cloud refuses and the screen says so; the users stay as they were.
        ((EditText) AppStarter.sheetView(details, R.id.etUsername)).setText("alex@example.com");
        AppStarter.sheetView(details, R.id.bOk).performClick();
        // The refusal arrives asynchronously, so the test waits for the sheet text instead of
        // checking right after the click.
        AppStarter.runUntil(() -> Devices.sheetShows(details, "Unable to grant access to alex@example.com"), Duration.ofSeconds(5));
        assertEquals(before, CloudModel.get().camera("1002").users);
        // Still two rows, so the screen did not add the refused user on its own.
        assertEquals(2, users.getChildCount());
    }
}
