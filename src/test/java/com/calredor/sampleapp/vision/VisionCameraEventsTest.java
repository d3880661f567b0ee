package com.calredor.sampleapp.vision;

import static com.calredor.sampleapp.vision.VisionScreens.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.FragmentVisionBaseBinding;
import com.calredor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class VisionCameraEventsTest {
    /** Cameras without vision-service events: their timelines page through the event server's events. */
    @Test
    public void cameraTimelinesWithoutVisionEventsShowTheEventServersSensorEvents() throws Exception {
        // The predicate waits until the camera list's texts include Garage, because the timeline
        // can only be opened by tapping a row that is shown.
        FragmentVisionBaseBinding tab = VisionScreens.eventsTab(AppStarter.startSignedIn(),
                served -> texts(served.visionCamera, 0).contains("Garage"));

        VisionTimeLineActivity timeline = VisionScreens.open(tab.visionCamera, "Garage");
        RecyclerView events = timeline.findViewById(R.id.timelineRecyclerView);
        StandInServer server = StandInServer.start();
        // 12 sensor events and one vision event (left out by the app): pages of 10 and 3, then an empty one.
        AppStarter.runUntil(() -> pagesAsked(server, "1002").size() == 3, Duration.ofSeconds(30));
        AppStarter.runUntil(() -> VisionScreens.eventRows(events) == 12, Duration.ofSeconds(10));
        assertEquals("Garage", ((Toolbar) timeline.findViewById(R.id.toolbarVisionTimeline)).getTitle());
        // Every page request of this timeline must carry the same sessionId query value, so the
        // number of distinct values is 1.
        assertEquals(1, pagesAsked(server, "1002").stream().map(request -> request.query.get("sessionId")).distinct().count());

        // Sam's Porch has only a vision event there, which the camera timeline leaves out: after its pages, "no events".
        timeline.onBackPressed();
        View none = VisionScreens.open(tab.visionCamera, "Sam's Porch").findViewById(R.id.noVisionEvents);
        AppStarter.runUntil(() -> none.getVisibility() == View.VISIBLE, Duration.ofSeconds(30));
        // Two page requests for endpoint 1003 were made by the time the no-events view showed.
        assertEquals(2, pagesAsked(server, "1003").size());
    }

    /**
     * Returns, in recorded order, the /report/events requests whose endpointId query equals the
     * given id. Collectors.toList builds a new list inside the server's monitor, so the caller can
     * size and stream it after the lock is released.
     */
    private static List<StandInServer.Request> pagesAsked(StandInServer server, String endpointId) {
        synchronized (server) {
            return server.requests.stream().filter(request -> request.path.equals("/report/events")
                    && endpointId.equals(request.query.get("endpointId"))).collect(Collectors.toList());
        }
    }
}
