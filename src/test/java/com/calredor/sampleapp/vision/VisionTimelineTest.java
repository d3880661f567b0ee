/*
 * Tests that the events tab lists the served cameras, people and things. It then checks that
 * opening a person gives a timeline titled with that name, whose five rows split into two day
 * headers, newer day first, and three event times.
 */
package com.calredor.sampleapp.vision;

import static com.calredor.sampleapp.vision.VisionScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.FragmentVisionBaseBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VisionTimelineTest {
    @Test
    public void eventsTabListsCamerasPeopleAndThingsAndAPersonOpensItsDayGroupedTimeline() throws Exception {
        FragmentVisionBaseBinding tab = VisionScreens.eventsTab(AppStarter.startSignedIn());
        AppStarter.runUntil(() -> texts(tab.visionThings, 0).contains("package")
                && texts(tab.visionCamera, 0).containsAll(Arrays.asList("Front Door", "Garage", "Sam's Porch")),
                Duration.ofSeconds(30));
        // People are checked without a wait of their own, because eventsTab's default predicate
        // has already waited for the people list.
        assertTrue(texts(tab.visionPeople, 0).containsAll(Arrays.asList("Jamie", "Unknown")));

        VisionTimeLineActivity timeline = VisionScreens.openPerson(tab, "Jamie", 5);
        assertEquals("Jamie", ((Toolbar) timeline.findViewById(R.id.toolbarVisionTimeline)).getTitle());
        assertEquals(Arrays.asList("Mon, 9 Dec 2019", "Sun, 8 Dec 2019"),
                texts(timeline.findViewById(R.id.timelineRecyclerView), R.id.tvDate));
        assertEquals(3, texts(timeline.findViewById(R.id.timelineRecyclerView), R.id.tvEventTime).size());
    }
}
