/*
 * Plays the Front Door camera from the dashboard's device list and opens its event timeline from
 * the live view. The timeline must list the camera's events under their date headers while the
 * live stream is paused. Going back must resume the stream without ending it.
 */
package com.calredor.sampleapp.vision;

import static com.calredor.sampleapp.vision.VisionScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.live.LiveViewActivity;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamTimelineTest {
    @Test
    public void liveViewEventButtonPausesTheStreamShowsTheCameraTimelineAndBackResumesIt() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        // The wait holds until AppStarter.startServices() reports 1, before the device list is
        // used.
        AppStarter.runUntil(() -> AppStarter.startServices() == 1, Duration.ofSeconds(20));
        AppStarter.playFromDevices(dashboard, "Front Door");
        LiveViewActivity live = AppStarter.runUntilShown(LiveViewActivity.class);
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.containsKey("1001"), Duration.ofSeconds(20));

        live.findViewById(R.id.ivEventView).performClick();
        LiveStreamVisionTimeLineActivity timeline = AppStarter.runUntilShown(LiveStreamVisionTimeLineActivity.class);
        RecyclerView events = timeline.findViewById(R.id.timelineRecyclerView);
        // Four rows are awaited, and their date fields must then match the two expected headers in
        // the given order.
        AppStarter.runUntil(() -> events.getChildCount() == 4, Duration.ofSeconds(30));
        assertEquals(Arrays.asList("Mon, 9 Dec 2019", "Sat, 7 Dec 2019"), texts(events, R.id.tvDate));
        // While the timeline is in front, the stream is paused rather than stopped.
        assertTrue(CloudModel.get().pausedStreams.contains("1001"));

        timeline.onBackPressed();
        AppStarter.runUntil(() -> timeline.isFinishing() && CloudModel.get().pausedStreams.isEmpty(), Duration.ofSeconds(10));
        // The camera is still active after back, so resuming did not need a new stream.
        assertTrue(CloudModel.get().activeStreams.containsKey("1001"));
    }
}
