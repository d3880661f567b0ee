/*
 * Starts a live stream on Front Door from the devices list and waits for the ongoing-stream
 * notification. It then checks that the notification's End Stream action reaches the open
 * LiveViewActivity as a new intent, and that the stream and the notification both go away.
 * CloudModel's activeStreams is read before and after, to show the stream started and then
 * stopped.
 */
package com.calredor.sampleapp.notification;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Notification;


import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.live.LiveViewActivity;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StreamNotificationTest {
    @Test
    public void endStreamOnTheStreamNotificationStopsTheStream() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        // Only services are waited on here, since the stream is started by hand below.
        AppStarter.runUntil(() -> AppStarter.startServices() == 1, Duration.ofSeconds(20));
        AppStarter.playFromDevices(dashboard, "Front Door");
        LiveViewActivity live = AppStarter.runUntilShown(LiveViewActivity.class);

        AppStarter.runUntil(() -> NotificationTray.find("Front Door", live.getString(R.string.ongoing_video_stream)) != null,
                Duration.ofSeconds(10));
        Notification stream = NotificationTray.find("Front Door", live.getString(R.string.ongoing_video_stream));
        // Exactly one stream is active before the action, so its list emptying afterwards is due
        // to End Stream.
        assertEquals(1, CloudModel.get().activeStreams.size());

        NotificationTray.tap(NotificationTray.action(stream, "End Stream"));
        // The tap starts LiveViewActivity again, and deliverTo hands that intent to the open
        // instance, whose action must be notificationEndStream.
        assertEquals("notificationEndStream", NotificationTray.deliverTo(live).getAction());
        // Both the stream list and the ongoing notification must clear within ten seconds.
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.isEmpty()
                && NotificationTray.find("Front Door", live.getString(R.string.ongoing_video_stream)) == null, Duration.ofSeconds(10));
    }
}
