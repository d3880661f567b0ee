/*
 * Checks the devices tab's list of the three cameras, their roles and the presence-driven stream
 * icon. It starts with all cameras online, then has ShadowAccess push an offline presence for
 * "Garage" (1002). It waits until only that row's icon is gone.
 */
package com.calredor.sampleapp.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DevicesTabTest {
    @Test
    public void listsTheCamerasWithTheirPresenceAndFollowsAPushedChange() throws Exception {
        Activity dashboard = Devices.openDevicesTab(3);
        RecyclerView list = Devices.list(dashboard);

        // The stand-in's three cameras, all online: the stream icon shows only for an online camera.
        View garage = Devices.row(list, R.id.aclPeerLabel, "Garage");
        // The signed-in user owns Garage but only views Sam's Porch.
        assertEquals("Owner", Devices.text(garage, R.id.aclPeerRole));
        assertEquals("Viewer", Devices.text(Devices.row(list, R.id.aclPeerLabel, "Sam's Porch"), R.id.aclPeerRole));
        assertNotNull(Devices.row(list, R.id.aclPeerLabel, "Front Door"));
        // The icon shows while the camera is online; its GONE state below is the sign that the
        // pushed change arrived.
        assertEquals(View.VISIBLE, garage.findViewById(R.id.ivCamera).getVisibility());

        // The cloud pushes that the garage camera went offline.
        ShadowAccess.setPresence("1002", "Offline");
        AppStarter.runUntil(() -> {
            // The row is looked up again on every poll because the list may rebind and replace the
            // view held earlier.
            View row = Devices.row(list, R.id.aclPeerLabel, "Garage");
            return row != null && row.findViewById(R.id.ivCamera).getVisibility() == View.GONE;
        }, Duration.ofSeconds(10));
        // Only the camera the presence change named loses its icon.
        assertEquals(View.VISIBLE, Devices.row(list, R.id.aclPeerLabel, "Front Door").findViewById(R.id.ivCamera).getVisibility());
    }
}
