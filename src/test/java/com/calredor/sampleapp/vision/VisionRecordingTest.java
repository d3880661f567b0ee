package com.calredor.sampleapp.vision;

import static com.calredor.sampleapp.vision.VisionScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.FragmentVisionBaseBinding;
import com.calredor.sampleapp.vision.exoplayer.ExoPlayerActivity;
import com.calredor.standin.StandInServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisionRecordingTest {
    @Test
    public void tappingAnEventOfAnyCameraPlaysThatCamerasRecordingOfItsTime() throws Exception {
        FragmentVisionBaseBinding tab = VisionScreens.eventsTab(AppStarter.startSignedIn(),
                served -> texts(served.visionPeople, 0).contains("Jamie") && texts(served.visionCamera, 0).contains("Garage"));
        // Jamie at Front Door, 1575892800: the recording of that 5-minute mark, from its start.
        VisionTimeLineActivity person = VisionScreens.openPerson(tab, "Jamie", 5);
        assertEquals(recording("1001", 1575892800L, 0), play(person, 0));
        assertEquals("1575892800", lastAsked().query.get("startingTime"));

        // Garage's event of nine minutes ago: its recording that holds that moment, or else the next one.
        person.onBackPressed();
        VisionTimeLineActivity camera = VisionScreens.open(tab.visionCamera, "Garage");
        RecyclerView events = camera.findViewById(R.id.timelineRecyclerView);
        // Waits for at least 10 event rows so that index 1 exists, since play only looks at child
        // views that are attached.
        AppStarter.runUntil(() -> VisionScreens.eventRows(events) >= 10, Duration.ofSeconds(30));
        // Index 1 counts event containers only, so a day header placed before the event does not
        // shift which event is tapped.
        String played = play(camera, 1);
        assertEquals("1002", lastAsked().query.get("endpointId"));
        long time = Long.parseLong(lastAsked().query.get("startingTime"));
        // Floors the asked time to its 300-second file start. For example, time 1575893123 gives
        // mark 1575893100 and offset 23. Since 23 is under 30, the test expects 1575893100.mp4 at
        // seek 23. An offset of 40 would instead expect the next file, 1575893400.mp4, at 0.
        long mark = time / 300 * 300;
        assertEquals(time - mark < 30 ? recording("1002", mark, time - mark) : recording("1002", mark + 300, 0), played);
    }

    /** Taps the timeline's event (not day header) at that index; the address the player opens and the seek asked. */
    private static String play(VisionTimeLineActivity timeline, int index) throws Exception {
        RecyclerView events = timeline.findViewById(R.id.timelineRecyclerView);
        // Only children that contain a timelineEventContainer are collected. Headers are skipped,
        // and index counts events among the attached children only.
        List<View> items = new ArrayList<>();
        for (int i = 0; i < events.getChildCount(); i++) {
            View container = events.getChildAt(i).findViewById(R.id.timelineEventContainer);
            if (container != null) items.add(container);
        }
        // The request count before the tap is compared with a later one, which proves the tap made
        // a new request. Without it, lastAsked could return the request from an earlier play call.
        // Both counts come from separate StandInServer.start() calls, so the test relies on them
        // seeing the same recorded list.
        int asked = StandInServer.start().requests.size();
        items.get(index).performClick();
        ExoPlayerActivity player = AppStarter.runUntilShown(ExoPlayerActivity.class);
        assertTrue(StandInServer.start().requests.size() > asked);
        StandInServer.Request request = lastAsked();
        // The server's answer also gives where in the recording the event's moment is.
        URL same = new URL(StandInServer.start().baseUrl() + "media/recordings?endpointId=" + request.query.get("endpointId")
                + "&startingTime=" + request.query.get("startingTime"));
        // seekPos comes from a fresh GET to the same URL, so the returned seek is the server's
        // answer for that time, not anything the player did with it.
        try (InputStreamReader in = new InputStreamReader(same.openStream(), StandardCharsets.UTF_8)) {
            long seek = new Gson().fromJson(in, JsonObject.class).get("seekPos").getAsLong();
            return player.getIntent().getStringExtra("single_video_url") + "@" + seek;
        }
    }

    /**
     * Builds the expected url@seek from the server's base URL, the endpoint and the file start.
     * For example, ("1001", 1575892800, 0) gives
     * <base>v1/media_recording/files/1001/1575892800.mp4@0.
     */
    private static String recording(String endpointId, long start, long seek) throws Exception {
        return StandInServer.start().baseUrl() + "v1/media_recording/files/" + endpointId + "/" + start + ".mp4@" + seek;
    }

    /**
     * Scans backwards from the newest request, so the latest /media/recordings call wins. The scan
     * runs under the server's monitor, and if nothing matches it throws AssertionError.
     */
    private static StandInServer.Request lastAsked() throws Exception {
        StandInServer server = StandInServer.start();
        synchronized (server) {
            for (int i = server.requests.size() - 1; i >= 0; i--) {
                if (server.requests.get(i).path.equals("/media/recordings")) return server.requests.get(i);
            }
        }
        throw new AssertionError("no recording asked");
    }
}
