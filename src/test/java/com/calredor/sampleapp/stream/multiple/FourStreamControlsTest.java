package com.calredor.sampleapp.stream.multiple;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.CloudModel;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FourStreamControlsTest {
    @Test
    public void pauseAndPlayAllReachEveryStreamButNotOfflineAndLongPressShowsStatistics() throws Exception {
        FourStreamActivity four = FourStreamActivityTest.open("1001", "1002");
        View one = four.findViewById(R.id.streamOne), two = four.findViewById(R.id.streamTwo);
        AppStarter.runUntil(() -> FourStreamActivityTest.playing(one) && FourStreamActivityTest.playing(two)
                && CloudModel.get().activeStreams.size() == 2, Duration.ofSeconds(30));
        // The pause/play control is the container's first child. Because the same view toggles,
        // the clicks must run in this order: pause, resume, then the offline attempt from the
        // playing state.
        View pausePlay = ((ViewGroup) four.findViewById(R.id.stopAndPauseContainer)).getChildAt(0);
        View paused = four.findViewById(R.id.pauseVideoLayout);

        pausePlay.performClick();
        // The paused set must equal both cameras exactly, not a superset and not just one of them.
        AppStarter.runUntil(() -> CloudModel.get().pausedStreams.equals(Set.of("1001", "1002"))
                && paused.isShown(), Duration.ofSeconds(10));
        pausePlay.performClick();
        AppStarter.runUntil(() -> CloudModel.get().pausedStreams.isEmpty() && !paused.isShown(), Duration.ofSeconds(10));

        ShadowAccess.setConnectivity(false);
        pausePlay.performClick();
        AppStarter.runUntil(() -> four.getString(R.string.noInternetConnection).equals(ShadowToast.getTextOfLatestToast()),
                Duration.ofSeconds(10));
        // Offline, nothing was paused and the overlay stayed hidden, so the toast is the whole
        // response.
        assertTrue(CloudModel.get().pausedStreams.isEmpty());
        assertFalse(paused.isShown());
        ShadowAccess.setConnectivity(true);

        longPress(one.findViewById(R.id.receiverMyStream));
        View stats = four.findViewById(R.id.statStreamLayout);
        TextView packets = four.findViewById(R.id.currentPacketReceived);
        // The count must be positive, with optional grouping commas; zero or an empty field keeps
        // the wait going.
        AppStarter.runUntil(() -> stats.isShown() && packets.getText().toString().matches("[1-9][0-9,]*"),
                Duration.ofSeconds(10));
        ((ViewGroup) stats).getChildAt(0).performClick();
        AppStarter.runUntil(() -> !stats.isShown(), Duration.ofSeconds(10));
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        // The touch lands at the view's centre. A view that has not been laid out has zero size,
        // which puts the touch at 0, 0.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
