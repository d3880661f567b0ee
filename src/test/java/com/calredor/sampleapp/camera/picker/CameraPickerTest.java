/*
 * Checks that the camera picker offers only cameras that are online and not excluded, and hands
 * the tapped one back. 1003 is made offline and 1001 is passed as excluded, so of the three
 * cameras only Garage (1002) should be listed. Tapping it must call back with that camera and
 * finish the picker.
 */
package com.calredor.sampleapp.camera.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.calredor.sampleapp.camera.Devices;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraPickerTest {
    @Test
    public void offersOnlineCamerasNotExcludedAndReturnsThePickedOne() throws Exception {
        Activity dashboard = Devices.openDevicesTab(3);
        // The offline state is awaited on the dashboard first, so the picker opens with the
        // presence already known.
        ShadowAccess.setPresence("1003", "Offline");
        AppStarter.runUntil(() -> {
            View porch = Devices.row(Devices.list(dashboard), R.id.aclPeerLabel, "Sam's Porch");
            return porch != null && porch.findViewById(R.id.ivCamera).getVisibility() == View.GONE;
        }, Duration.ofSeconds(10));

        // The live view asks for a camera other than the one it already shows (1001).
        List<ACLEndpoint> picked = new ArrayList<>();
        // The listener is called with the picked ACLEndpoint, and the list collects it.
        CameraPickerActivity.Companion.startPicker(dashboard, Collections.singletonList("1001"), picked::add);
        CameraPickerActivity picker = AppStarter.runUntilShown(CameraPickerActivity.class);
        assertEquals("Select device to stream", ((Toolbar) picker.findViewById(R.id.toolbar)).getTitle().toString());
        AppStarter.runUntil(() -> {
            RecyclerView list = picker.findViewById(R.id.cameraList);
            return list != null && list.getChildCount() > 0;
        }, Duration.ofSeconds(10));
        RecyclerView list = picker.findViewById(R.id.cameraList);
        // Three cameras minus the excluded 1001 and the offline 1003 leaves exactly one row.
        assertEquals(1, list.getChildCount());

        Devices.row(list, R.id.aclPeerLabel, "Garage").performClick();
        // Checked straight after the click with no wait, so the callback runs synchronously on the
        // tap.
        assertEquals(1, picked.size());
        assertEquals("1002", picked.get(0).getId());
        assertTrue(picker.isFinishing());
    }
}
