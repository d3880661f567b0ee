package com.calredor.sampleapp.stream.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.CloudModel;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TestScreenOfflineCameraTest {
    @Test
    public void forAnOfflineCameraTheStartFailsAsAStopAndNothingReachesTheDecoder() throws Exception {
        AtomicInteger decoded = TestScreens.countDecodedFrames();
        Activity dashboard = AppStarter.startSignedIn();
        // Set after sign-in and before the screen opens, so the screen's start request already
        // sees the camera offline.
        ShadowAccess.setPresence("1001", "Offline");
        Stream101Activity screen = TestScreens.open(dashboard, Stream101Activity.class, "1001");
        TestScreens.showSurface(screen.findViewById(R.id.videoSurface));
        TextView status = screen.findViewById(R.id.tvStatus);

        AppStarter.runUntil(() -> "onStreamStop >> streamStopReason = NO_REASON".contentEquals(status.getText()),
                Duration.ofSeconds(10));
        assertEquals(0, CloudModel.get().activeStreams.size());
        // The counter was registered before the screen opened, so any decoder fed a buffer would
        // show up here.
        assertEquals(0, decoded.get());
    }
}
