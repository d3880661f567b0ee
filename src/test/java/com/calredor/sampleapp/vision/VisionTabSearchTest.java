package com.calredor.sampleapp.vision;

import static com.calredor.sampleapp.vision.VisionScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.FragmentVisionBaseBinding;
import com.calredor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VisionTabSearchTest {
    /** The Front Door's people come in two pages; the tab shows one row of four until "view more". */
    @Test
    public void peoplePagesShowOneRowUntilViewMoreAndTheSearchFiltersEverySection() throws Exception {
        // Page 2 answers three people with an empty nextPageToken, which makes it the last page;
        // together with the first page, that gives the five people the wait expects.
        StandInServer.start().answer("GET", "/vision-service/vision/search/person/page/2", 200,
                "{\"nextPageToken\":\"\",\"identifyValList\":["
                        + person("p-103", "Riley") + "," + person("p-104", "Jordan") + "," + person("p-105", "Casey") + "]}");
        // getVisionPeoples counts every loaded person, while the adapter holds only four, the
        // single collapsed row; the wait also needs things served and three cameras attached.
        FragmentVisionBaseBinding tab = VisionScreens.eventsTab(AppStarter.startSignedIn(),
                served -> VisionUtils.getInstance().getVisionPeoples().size() == 5
                        && served.visionPeople.getAdapter().getItemCount() == 4
                        && texts(served.visionThings, 0).contains("package") && served.visionCamera.getChildCount() == 3);

        // The first tap expands the list to all five people, and the second goes back to four.
        tab.llViewMorePeople.performClick();
        assertEquals(5, tab.visionPeople.getAdapter().getItemCount());
        tab.llViewMorePeople.performClick();
        assertEquals(4, tab.visionPeople.getAdapter().getItemCount());

        // Typing "or" into the SearchView's inner search_src_text field drives the filter. Two of
        // the three cameras and one person contain "or", but no thing does, so the things list
        // goes GONE and visionNoneThings shows.
        tab.toolbarVisionTitle.getMenu().performIdentifierAction(R.id.action_search_icon, 0);
        ((TextView) tab.toolbarVisionSearch.findViewById(R.id.search_src_text)).setText("or");
        AppStarter.runUntil(() -> tab.visionThings.getVisibility() == View.GONE, java.time.Duration.ofSeconds(5));
        assertEquals(Arrays.asList("Front Door", "Sam's Porch"), texts(tab.visionCamera, 0));
        assertEquals(Collections.singletonList("Jordan"), texts(tab.visionPeople, 0));
        assertEquals(View.VISIBLE, tab.visionNoneThings.getVisibility());
        // A tap on the one person found asks for that person's timeline.
        VisionScreens.item(tab.visionPeople, "Jordan").performClick();
        // The tap is checked through the next started Intent rather than through a shown activity;
        // its person id extra must be p-104, an id served on page 2.
        Intent timeline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("p-104", timeline.getStringExtra(VisionTimeLineActivity.KEY_PERSON_ID));

        tab.toolbarVisionSearch.collapseActionView();
        // Collapsing the search view restores the unfiltered lists, which the wait recognises by 3
        // attached cameras and 4 attached people.
        AppStarter.runUntil(() -> tab.visionCamera.getChildCount() == 3 && tab.visionPeople.getChildCount() == 4,
                java.time.Duration.ofSeconds(5));
        assertTrue(texts(tab.visionThings, 0).contains("package"));
    }

    /**
     * Builds one identifyValList element. faceRectangleList is a JSON array encoded inside a
     * string, which is why its quotes are escaped; imageUrl carries the literal {baseUrl} text.
     */
    private static String person(String id, String name) {
        return "{\"personId\":\"" + id + "\",\"label\":\"" + name + "\",\"endpointId\":\"1001\",\"imageUrl\":\"{baseUrl}media/1001/"
                + id + ".jpg\",\"faceRectangleList\":\"[{\\\"top\\\":40,\\\"left\\\":60,\\\"width\\\":100,\\\"height\\\":100}]\"}";
    }
}
