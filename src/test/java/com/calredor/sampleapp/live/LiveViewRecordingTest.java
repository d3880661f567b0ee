/*
 * Follows one Front Door stream through its recording timeline. It waits for recordings and vision
 * events, draws the window so the timeline lays out, and checks that dragging fully right lands
 * near now. It then drags into a recording chosen from the middle of the list. The tile must play
 * that recording's first address in its ExoPlayer, with the live video hidden. Tapping LIVE must
 * bring the live video back. Private fields of the picker, timeline and view holder are read by
 * reflection, and draw renders the window by hand because Robolectric never draws on its own.
 */
package com.calredor.sampleapp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.anyconnectsdk.rawapi.Recording;
import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.live.imager.ui.viewholder.StreamViewHolder;
import com.calredor.sampleapp.live.timeline.StreamTimelineValuePicker;
import com.calredor.sampleapp.live.timeline.StreamTimelineViewUtil;
import com.calredor.standin.StandInServer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

// A phone's density: at mdpi a pixel of the timeline is 6 s, more than the 5 s within which it counts as live.
@Config(qualifiers = "xhdpi")
@RunWith(RobolectricTestRunner.class)
public class LiveViewRecordingTest {
    @Test
    public void oneStreamsTimelineDrawsReachesNowPlaysAPickedRecordingAndGoesBackLive() throws Exception {
        LiveViewActivity live = LiveViewStreamTest.playFrontDoor((in, out) -> { });

        StreamTimelineValuePicker picker = live.findViewById(R.id.streamTimelineValuePicker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        View timeline = field(picker, "streamTimelineView");
        AppStarter.runUntil(() -> !recordings(timeline).isEmpty() && !((List<?>) field(timeline, "visionEventTimes")).isEmpty(),
                Duration.ofSeconds(30));
        // The middle element, for example index 2 of 5, keeps the pick away from both ends of the
        // timeline.
        Recording chosen = recordings(timeline).get(recordings(timeline).size() / 2);
        String address = chosen.getRecordingUrls().get(0);
        assertTrue(address, address.startsWith(StandInServer.start().baseUrl()));

        // The window draws the timeline (its notch, LIVE and clock), which sizes the spacers at its two ends; dragged
        // fully right, it reaches now.
        View decor = live.getWindow().getDecorView();
        View leftSpacer = field(picker, "leftSpacer");
        // Half the picker's width in the left spacer lets the first or last moment of the timeline
        // sit under the notch in the middle.
        AppStarter.runUntil(() -> draw(decor) && leftSpacer.getWidth() > 0 && leftSpacer.getWidth() == picker.getWidth() / 2,
                Duration.ofSeconds(10));
        // What the drawn frame posted (back to now, while live) runs before the user drags.
        shadowOf(Looper.getMainLooper()).idle();
        HorizontalScrollView scroller = find(picker, HorizontalScrollView.class);
        // Integer.MAX_VALUE / 2 overshoots any real content width; scrollTo clamps it to the right
        // end.
        scroller.scrollTo(Integer.MAX_VALUE / 2, 0);
        long now = System.currentTimeMillis();
        // Allows 90 000 ms of slack either way between the timeline's value and the wall clock.
        assertTrue(picker.getCurrentValue() - now + " ms from now", Math.abs(picker.getCurrentValue() - now) <= 90_000);

        // The user drags the timeline to a moment inside the chosen recording and lets go.
        long target = (chosen.getStartTime() + 12) * 1000L;
        // Ten dp of timeline per minute, in pixels; at xhdpi that is 20 px, so one pixel spans 3
        // s.
        int perMinute = StreamTimelineViewUtil.dpTopx(live, 10f);
        // Each pass converts the remaining gap to pixels, for example 90 s at 20 px per minute
        // gives 90 000 × 20 / 60 000 = 30 px. Three passes absorb the rounding and clamping of the
        // previous ones.
        for (int i = 0; i < 3; i++) {
            scroller.scrollTo(scroller.getScrollX() + (int) ((target - picker.getCurrentValue()) * perMinute / 60_000), 0);
        }
        long picked = picker.getCurrentValue();
        // The pick may land up to 60 s before the recording's start (picked / 1000 + 60 > start),
        // but it must fall before its end.
        assertTrue(picked + " in " + chosen, picked / 1000 + 60 > chosen.getStartTime() && picked / 1000 < chosen.getEndTime());

        RecyclerView tiles = live.findViewById(R.id.rvImagers);
        AppStarter.runUntil(() -> streamTile(tiles) != null
                && streamTile(tiles).findViewById(R.id.playerView).getVisibility() == View.VISIBLE, Duration.ofSeconds(30));
        View tile = streamTile(tiles);
        // The ExoPlayer is a private field of the tile's view holder, found through the class
        // hierarchy by field.
        SimpleExoPlayer player = field(tiles.getChildViewHolder(tile), "player");
        assertEquals(address, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.isPlaying());
        // The no-recording message and the live video view are both GONE while the recording plays
        // in the player view.
        assertEquals(View.GONE, tile.findViewById(R.id.tvNoRecording).getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.receiverMyStream).getVisibility());

        // LIVE, on the timeline as the window last drew and laid it out, brings back the camera's live stream once the timeline's
        // real-time scroll-stop timer (200 ms) has seen it still; the player's progress, on the faster test clock,
        // would keep restarting that timer.
        int[] frames = {0};
        // The counter fails at 0 and 1 and passes at 2, so the window is drawn three times before
        // LIVE is tapped.
        AppStarter.runUntil(() -> draw(decor) && frames[0]++ > 1, Duration.ofSeconds(5));
        live.findViewById(R.id.tvGoLive).performClick();
        // A real sleep, not test-clock time, because the stop timer runs on real time; 400 ms is
        // twice its 200 ms.
        Thread.sleep(400);
        AppStarter.runUntil(() -> draw(decor) && streamTile(tiles) != null
                && streamTile(tiles).findViewById(R.id.receiverMyStream).getVisibility() == View.VISIBLE
                && streamTile(tiles).findViewById(R.id.tvNoRecording).getVisibility() != View.VISIBLE, Duration.ofSeconds(20));
    }

    /** Draws the window as the screen does after each change; true. */
    private static boolean draw(View decor) {
        // The bitmap takes the decor view's size; Bitmap.createBitmap throws
        // IllegalArgumentException if the window has not been laid out to a non-zero width and
        // height.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    private static List<Recording> recordings(View timeline) {
        return field(timeline, "recordingList");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            Class<?> type = owner.getClass();
            while (type != null) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getName().equals(name)) {
                        field.setAccessible(true);
                        return (T) field.get(owner);
                    }
                }
                type = type.getSuperclass();
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no " + name);
    }

    /**
     * Depth-first: the view itself, then each child in order. Returns the first match, or null
     * when the subtree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Matches by view holder type rather than by a child view id, and returns null when no
     * StreamViewHolder is laid out.
     */
    private static View streamTile(RecyclerView tiles) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (tiles.getChildViewHolder(tiles.getChildAt(i)) instanceof StreamViewHolder) return tiles.getChildAt(i);
        }
        return null;
    }
}
