package com.calredor.sampleapp.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.vision.exoplayer.ExoPlayerActivity;
import com.calredor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisionRecordingTest {
    @Test
    public void tappingAnEventAsksForItsRecordingAndPlaysTheServedAddress() throws Exception {
        VisionTimeLineActivity timeline = VisionScreens.openPerson(
                VisionScreens.eventsTab(AppStarter.startSignedIn()), "Jamie", 5);
        RecyclerView events = timeline.findViewById(R.id.timelineRecyclerView);

        events.getChildAt(1).findViewById(R.id.timelineEventContainer).performClick();
        ExoPlayerActivity player = AppStarter.runUntilShown(ExoPlayerActivity.class);
        assertEquals(StandInServer.start().baseUrl() + "media/1001/recording.mp4",
                player.getIntent().getStringExtra("single_video_url"));
        assertTrue(StandInServer.start().requests.stream().anyMatch(request -> request.path.equals("/media/recordings")
                && "1001".equals(request.query.get("endpointId")) && "1575892800".equals(request.query.get("startingTime"))));
    }
}
