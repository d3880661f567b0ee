/*
 * Opens Stream101Activity for one camera and gives it a surface. It then waits for the status text
 * to read "onStreamStart" and for the counting decoder to process more than three buffers. Exactly
 * that camera must be active, and back must end the stream and finish the screen.
 */
package com.calredor.sampleapp.stream.test;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class Stream101ScreenTest {
    @Test
    public void openedForACameraItStartsItsStreamDecodesTheFramesAndBackStopsIt() throws Exception {
        AtomicInteger decoded = TestScreens.countDecodedFrames();
        Stream101Activity screen = TestScreens.open(AppStarter.startSignedIn(), Stream101Activity.class, "1001");
        TestScreens.showSurface(screen.findViewById(R.id.videoSurface));
        TextView status = screen.findViewById(R.id.tvStatus);

        AppStarter.runUntil(() -> "onStreamStart".contentEquals(status.getText()) && decoded.get() > 3, Duration.ofSeconds(20));
        // A singleton set proves no other camera was started alongside this one.
        assertEquals(Collections.singleton("1001"), CloudModel.get().activeStreams.keySet());

        // Back has to stop the stream as well as close the screen, so both are awaited together.
        screen.onBackPressed();
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.isEmpty() && screen.isFinishing(), Duration.ofSeconds(10));
    }
}
