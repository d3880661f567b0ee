/*
 * Checks the notifications for Front Door, camera 1001. A sensor report shows its event
 * description. A body tap on one vision event opens the timeline for that endpoint. The Stream
 * action on a second event opens the live view for that camera, which then removes the event's
 * notification. Each report is followed by a wait on the tray before the notification is acted on.
 */
package com.calredor.sampleapp.notification;

import static org.junit.Assert.assertEquals;

import android.app.Notification;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.camera.data.CameraStateType;
import com.calredor.sampleapp.live.LiveViewActivity;
import com.calredor.sampleapp.vision.VisionTimeLineActivity;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VisionNotificationTest {
    @Test
    public void visionEventTapOpensTheTimelineAndItsStreamActionTheLiveView() throws Exception {
        AppStarter.startSignedIn();
        // The camera must read Online in the app before any report is sent.
        AppStarter.runUntil(() -> AppStarter.startServices() == 1
                && CameraInfoProvider.getCameraState("1001") == CameraStateType.Online, Duration.ofSeconds(20));

        // A sensor message shows its event description.
        NotificationTray.pushUntilShown("Front Door", "Temperature above 40 C",
                () -> ShadowAccess.reportSensorEvent("1001", "Temperature above 40 C"));

        // Sent once, without retries: the earlier pushUntilShown has already shown that messages
        // reach the app.
        ShadowAccess.reportVisionEvent("1001", "person", "Person at the gate", "person");
        Notification first = waitFor("Person at the gate");
        NotificationTray.tap(first.contentIntent);
        VisionTimeLineActivity timeline = AppStarter.runUntilShown(VisionTimeLineActivity.class);
        // The timeline reads the camera from the "endPointId" extra, not the "endpoint_id" used by
        // the details screen.
        assertEquals("1001", timeline.getIntent().getStringExtra("endPointId"));

        ShadowAccess.reportVisionEvent("1001", "car", "Car at the gate", "car");
        Notification second = waitFor("Car at the gate");
        NotificationTray.tap(NotificationTray.action(second, "Stream"));
        LiveViewActivity live = AppStarter.runUntilShown(LiveViewActivity.class);
        // The live view receives a one-element list that holds only the event's camera.
        assertEquals(Collections.singletonList("1001"), live.getIntent().getStringArrayListExtra("listOfEndpoints"));
        // The live view starts that camera's stream and takes the event's notification away.
        AppStarter.runUntil(() -> NotificationTray.find("Front Door", "Car at the gate") == null, Duration.ofSeconds(10));
    }

    private static Notification waitFor(String text) throws Exception {
        // Polls for up to ten seconds under the Front Door title, then looks the notification up
        // again to return it.
        AppStarter.runUntil(() -> NotificationTray.find("Front Door", text) != null, Duration.ofSeconds(10));
        return NotificationTray.find("Front Door", text);
    }
}
