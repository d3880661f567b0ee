/*
 * Checks that the devices tab decides "Update available" by comparing firmware versions as
 * numbers. It seeds the shared cloud model with a newest version and two cameras' installed
 * versions, opens the dashboard, waits until both rows are bound with both versions, then reads
 * each row's badge.
 */
package com.calredor.sampleapp.ota;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calredor.sampleapp.AppStarter;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirmwareVersionRulesTest {
    @Test
    public void versionsCompareByNumberNotByText() throws Exception {
        CloudModel cloud = CloudModel.get();
        // All three writes happen under the model's monitor, so any reader that locks the same
        // object sees them together.
        synchronized (cloud) {
            cloud.data.newestFirmware.version = "2.10.0";
            cloud.camera("1001").firmware = "2.9.12";
            cloud.camera("1002").firmware = "2.10.0";
        }
        Activity dashboard = OtaScreens.devicesTab();
        // 2.9.12 is older than 2.10.0 although it sorts after it as text; the same version is no update.
        AppStarter.runUntil(() -> OtaScreens.checked(dashboard, "Garage") && OtaScreens.checked(dashboard, "Front Door"),
                Duration.ofSeconds(20));
        assertEquals("Update available", OtaScreens.badge(dashboard, "Front Door"));
        // The empty string means the badge is hidden, so a camera already on the newest version
        // shows no badge text at all.
        assertEquals("", OtaScreens.badge(dashboard, "Garage"));
    }
}
