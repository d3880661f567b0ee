package com.calredor.sampleapp.stream.test;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.calredor.anyconnectsdk.stream.ai.AiData;
import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.CloudModel;
import com.calredor.standin.StandInServer;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class Stream103ScreenTest {
    @Test
    public void openedForACameraItsFirstBoxStreamsAndDecodesTheCameraAndThePlayerAsksThisMachine() throws Exception {
        // Installed before the screen opens so the frames decoded from the first one are counted.
        AtomicInteger decoded = TestScreens.countDecodedFrames();
        StandInServer server = StandInServer.start();
        Stream103Activity screen = TestScreens.open(AppStarter.startSignedIn(), Stream103Activity.class, "1001");
        TestScreens.showSurface(screen.findViewById(R.id.videoSurface));
        TestScreens.showSurface(screen.findViewById(R.id.videoSurface2));

        // The second box's fixed endpoint is not in the stand-in's tenant: only the first box streams.
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.containsKey("1001") && decoded.get() > 3
                && new ArrayList<>(server.requests).stream()
                        .anyMatch(request -> request.path.equals("/recording/1000/sample_vid_1.mp4")),
                Duration.ofSeconds(20));

        // The boxes of one frame arrive together, and the next draw shows them all.
        AiSurfaceView boxes = screen.findViewById(R.id.videoSurface);
        // Boxes are fed only after scaleX turns positive, so they are drawn at a non-zero scale.
        AppStarter.runUntil(() -> boxes.scaleX > 0, Duration.ofSeconds(10));
        Gson gson = new Gson();
        // Gson reads these unquoted keys and values; confidence 90 is expected back as "person
        // [90.0%]".
        boxes.feedAiData(gson.fromJson("{minX:10,minY:20,maxX:40,maxY:60,label:person,confidence:90,tag:person}", AiData.class));
        boxes.feedAiData(gson.fromJson("{minX:60,minY:20,maxX:90,maxY:60,label:car,confidence:80,tag:car}", AiData.class));
        List<String> labels = new ArrayList<>();
        // Overriding drawText lets the test read the drawn labels without looking at pixels.
        boxes.draw(new Canvas(Bitmap.createBitmap(176, 144, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        // On failure, the message shows every label that was drawn.
        assertTrue(labels.toString(), labels.contains("person [90.0%]") && labels.contains("car [80.0%]"));
    }
}
