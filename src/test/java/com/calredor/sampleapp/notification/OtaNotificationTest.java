/*
 * Checks that a firmware-available notification, with its text formatted with version 2.4.1, is
 * posted for Garage and not for Front Door. It then checks that tapping it opens Garage's details,
 * with the camera id and the notification click action on the intent.
 */
package com.calredor.sampleapp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.content.Context;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.accesscontrol.details.AclDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OtaNotificationTest {
    @Test
    public void newFirmwareForAnOwnedCameraIsNotifiedAndATapOpensThatCamera() throws Exception {
        // Garage has 2.3.0, Front Door already the stand-in's newest 2.4.1.
        Context app = RuntimeEnvironment.getApplication();
        // Built from the same resource and argument as the app's text, so find matches it exactly.
        String text = app.getString(R.string.newFirmwareWupdateAvailable, "2.4.1");
        AppStarter.startSignedIn();
        // Services and the notification are waited on together, allowing the notification up to
        // twenty seconds after start.
        AppStarter.runUntil(() -> AppStarter.startServices() == 1 && NotificationTray.find("Garage", text) != null,
                Duration.ofSeconds(20));
        assertNull(NotificationTray.find("Front Door", text));

        NotificationTray.tap(NotificationTray.find("Garage", text).contentIntent);
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        assertEquals("1002", details.getIntent().getStringExtra("endpoint_id"));
        // The intent's action marks this launch as coming from a notification click.
        assertEquals("notification_click_action", details.getIntent().getAction());
    }
}
