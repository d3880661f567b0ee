/*
 * Tests that opening the package thing from the events tab shows a timeline titled with that name,
 * holding two events under two day headers with the newer day first.
 */
package com.calredor.sampleapp.vision;

import static com.calredor.sampleapp.vision.VisionScreens.texts;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.FragmentVisionBaseBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VisionThingTimelineTest {
    @Test
    public void aThingOnTheEventsTabOpensItsDayGroupedTimeline() throws Exception {
        FragmentVisionBaseBinding tab = VisionScreens.eventsTab(AppStarter.startSignedIn(),
                served -> texts(served.visionThings, 0).contains("package"));

        VisionTimeLineActivity timeline = VisionScreens.open(tab.visionThings, "package");
        RecyclerView events = timeline.findViewById(R.id.timelineRecyclerView);
        AppStarter.runUntil(() -> VisionScreens.eventRows(events) == 2, Duration.ofSeconds(30));
        assertEquals("package", ((Toolbar) timeline.findViewById(R.id.toolbarVisionTimeline)).getTitle());
        // Four attached children means the two events plus two date headers, so the events fall on
        // different days. The tvDate texts are read in list order.
        AppStarter.runUntil(() -> events.getChildCount() == 4, Duration.ofSeconds(10));
        assertEquals(Arrays.asList("Sat, 7 Dec 2019", "Thu, 5 Dec 2019"), texts(events, R.id.tvDate));
    }
}
