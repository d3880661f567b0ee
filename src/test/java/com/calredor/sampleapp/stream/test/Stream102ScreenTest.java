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
public class Stream102ScreenTest {
    @Test
    public void openedForACameraItStartsItsStreamDecodesTheFramesAndAsksThisMachineForTheRecording() throws Exception {
        AtomicInteger decoded = TestScreens.countDecodedFrames();
        // The server is started before the screen so that the player's first request is recorded.
        StandInServer server = StandInServer.start();
        Stream102Activity screen = TestScreens.open(AppStarter.startSignedIn(), Stream102Activity.class, "1001");
        TestScreens.showSurface(screen.findViewById(R.id.videoSurface));

        // The player prepares its fixed test playlist on open; the server setting points it at this machine.
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.containsKey("1001") && decoded.get() > 3
                && new ArrayList<>(server.requests).stream()
                        .anyMatch(request -> request.path.equals("/recording/sample_vid_1_ori.m3u8")),
                Duration.ofSeconds(20));
    }
}
