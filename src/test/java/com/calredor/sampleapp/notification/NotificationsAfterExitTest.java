/*
 * Signs in, runs the app's services until exactly one is running, and checks that a Front Door
 * event raises a notification. It then exits the app, waits until no service runs plus one more
 * second, sends a second event, and after three seconds checks that the second event raised no
 * notification.
 */
package com.calredor.sampleapp.notification;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.utils.AppExitUtil;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationsAfterExitTest {
    @Test
    public void onceTheAppExitsACameraEventRaisesNoNotification() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        // startServices delivers pending start requests each time it is polled, so it both runs
        // the service and counts it.
        AppStarter.runUntil(() -> AppStarter.startServices() == 1, Duration.ofSeconds(20));
        NotificationTray.pushUntilShown("Front Door", "Temperature above 40 C",
                () -> ShadowAccess.reportSensorEvent("1001", "Temperature above 40 C"));

        AppExitUtil.exit(dashboard);
        // Zero means every stopped service was destroyed.
        AppStarter.runUntil(() -> AppStarter.startServices() == 0, Duration.ofSeconds(10));
        long settled = System.nanoTime() + Duration.ofSeconds(1).toNanos();
        AppStarter.runUntil(() -> System.nanoTime() > settled, Duration.ofSeconds(10));

        ShadowAccess.reportSensorEvent("1001", "Humidity below 10 %");
        long end = System.nanoTime() + Duration.ofSeconds(3).toNanos();
        // Three seconds of idling leave a notification time to be posted, so its absence means
        // something.
        AppStarter.runUntil(() -> System.nanoTime() > end, Duration.ofSeconds(10));
        assertNull(NotificationTray.find("Front Door", "Humidity below 10 %"));
    }
}
