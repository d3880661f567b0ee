package com.calredor.sampleapp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.drawbox.DrawData;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveViewControlsTest {
    @Test
    public void bottomBarTurnsAiBoxesOffAndOnAndPausesAndResumesTheLiveStream() throws Exception {
        LiveViewActivity live = LiveViewStreamTest.playFrontDoor((in, out) -> { });
        RecyclerView tiles = live.findViewById(R.id.rvImagers);
        AppStarter.runUntil(() -> LiveViewStreamTest.streamTile(tiles) != null && !CloudModel.get().activeStreams.isEmpty(),
                Duration.ofSeconds(20));
        // The single active stream's key names the camera whose sent-frame counter is watched
        // below.
        String camera = CloudModel.get().activeStreams.keySet().iterator().next();
        LiveViewStreamTest.showVideoUntil(tiles, () -> !boxes(tiles).isEmpty(), Duration.ofSeconds(30));

        View ai = live.findViewById(R.id.ivAiDataSwitch);
        ai.performClick();
        AppStarter.runUntil(() -> boxes(tiles).isEmpty(), Duration.ofSeconds(10));
        int sent = CloudModel.get().framesSent.get(camera);
        // More than 20 further frames with the boxes still empty shows that the switch stops
        // drawing, rather than the boxes merely lagging behind.
        AppStarter.runUntil(() -> CloudModel.get().framesSent.get(camera) > sent + 20, Duration.ofSeconds(20));
        assertTrue(boxes(tiles).isEmpty());
        ai.performClick();
        AppStarter.runUntil(() -> !boxes(tiles).isEmpty(), Duration.ofSeconds(10));

        View playPause = live.findViewById(R.id.ivPlayPause);
        playPause.performClick();
        AppStarter.runUntil(() -> CloudModel.get().pausedStreams.contains(camera)
                && LiveViewStreamTest.streamTile(tiles).findViewById(R.id.receiverMyStream).getAlpha() == 0.5f, Duration.ofSeconds(10));
        playPause.performClick();
        AppStarter.runUntil(() -> CloudModel.get().pausedStreams.isEmpty()
                && LiveViewStreamTest.streamTile(tiles).findViewById(R.id.receiverMyStream).getAlpha() == 1f, Duration.ofSeconds(10));
        int resumed = CloudModel.get().framesSent.get(camera);
        AppStarter.runUntil(() -> CloudModel.get().framesSent.get(camera) > resumed + 3, Duration.ofSeconds(10));
        assertEquals(1, CloudModel.get().activeStreams.size());
    }

    /**
     * Reads the draw view's private listOfDrawData by reflection; an empty list means no boxes are
     * drawn. It throws if no stream tile is laid out, so callers first wait for one.
     */
    private static List<DrawData> boxes(RecyclerView tiles) {
        return ReflectionHelpers.getField(LiveViewStreamTest.streamTile(tiles).findViewById(R.id.drawView), "listOfDrawData");
    }
}
