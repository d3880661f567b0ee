package com.calredor.sampleapp.stream.test;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.CloudModel;
import com.calredor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class Stream103ScreenTest {
    @Test
    public void openedForACameraItsFirstBoxStreamsAndDecodesTheCameraAndThePlayerAsksThisMachine() throws Exception {
        AtomicInteger decoded = TestScreens.countDecodedFrames();
        StandInServer server = StandInServer.start();
        Stream103Activity screen = TestScreens.open(AppStarter.startSignedIn(), Stream103Activity.class, "1001");
        // Each box is given its own surface; only the first box's stream and decoding are counted
        // below.
        TestScreens.showSurface(screen.findViewById(R.id.videoSurface));
        TestScreens.showSurface(screen.findViewById(R.id.videoSurface2));

        // The second box's fixed endpoint is not in the stand-in's tenant: only the first box streams.
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.containsKey("1001") && decoded.get() > 3
                && new ArrayList<>(server.requests).stream()
                        .anyMatch(request -> request.path.equals("/recording/1000/sample_vid_1.mp4")),
                Duration.ofSeconds(20));
    }
}
