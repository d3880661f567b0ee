package com.calredor.sampleapp.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.CloudModel;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamControlsTest {
    @Test
    public void pauseDimsAndHoldsTheStreamOfflineItOnlyWarnsResumeAndALongPressShowsStatistics() throws Exception {
        LiveStreamActivity live = LiveStreamTest.open(AppStarter.startSignedIn(), "1001");
        // More than three frames sent means the stream is flowing before any control is touched,
        // so the later pause has something to stop.
        AppStarter.runUntil(() -> CloudModel.get().framesSent.getOrDefault("1001", 0) > 3, Duration.ofSeconds(20));
        View video = live.findViewById(R.id.receiverMyStream);
        View playPause = live.findViewById(R.id.ivPlayPause);

        playPause.performClick();
        AppStarter.runUntil(() -> CloudModel.get().pausedStreams.contains("1001"), Duration.ofSeconds(10));
        // A paused stream's video is dimmed to 35 % opacity, while 1f means fully shown; the 0.01
        // tolerance absorbs float rounding.
        assertEquals(0.35f, video.getAlpha(), 0.01f);
        int held = CloudModel.get().framesSent.get("1001");
        // This advances the paused main looper by one second of virtual time, in which a stream
        // that was still running would send more frames. The count held at the pause must
        // therefore stay the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(held, (int) CloudModel.get().framesSent.get("1001"));

        // Leaving the app and coming back keeps the stream the user paused paused.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(live);
        instrumentation.callActivityOnResume(live);
        // The deadline is on the wall clock, so the app keeps running for at least a real second
        // after resuming. That is long enough for a resume that wrongly restarted the stream to
        // show up in the paused set.
        long end = System.nanoTime() + Duration.ofSeconds(1).toNanos();
        AppStarter.runUntil(() -> System.nanoTime() > end, Duration.ofSeconds(5));
        assertTrue(CloudModel.get().pausedStreams.contains("1001"));

        ShadowAccess.setConnectivity(false);
        playPause.performClick();
        // Offline, the play click is answered with a sheet rather than a resume, and the video
        // keeps its dimmed alpha.
        AppStarter.runUntil(() -> AppStarter.sheetView(live, R.id.tvMessage) != null, Duration.ofSeconds(10));
        assertEquals(live.getString(R.string.noInternetConnection),
                ((TextView) AppStarter.sheetView(live, R.id.tvMessage)).getText().toString());
        assertEquals(0.35f, video.getAlpha(), 0.01f);

        ShadowAccess.setConnectivity(true);
        playPause.performClick();
        AppStarter.runUntil(() -> !CloudModel.get().pausedStreams.contains("1001"), Duration.ofSeconds(10));
        assertEquals(1f, video.getAlpha(), 0.01f);

        longPress(video);
        TextView packets = live.findViewById(R.id.currentPacketReceived);
        // The packet count must be a positive number with optional grouping commas, so "0" or an
        // empty field keeps the wait going.
        AppStarter.runUntil(() -> live.findViewById(R.id.statStreamLayout).getVisibility() == View.VISIBLE
                && packets.getText().toString().matches("[1-9][0-9,]*"), Duration.ofSeconds(10));
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        // Both events share the same down time, so the view sees them as one gesture. The
        // one-second idle between them passes the platform's long-press timeout.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
