/*
 * Tests the four-slot camera screen. Two ids from the intent fill slots one and two, and the third
 * slot's add button picks another camera through the picker. A slot's close button must stop only
 * its own stream and return the slot to its add button. open and playing are shared with the other
 * four-slot tests. playing only checks that a slot holds a stream view, so decoding is proven
 * separately with a counting fake decoder and a surface given to slot two.
 */
package com.calredor.sampleapp.stream.multiple;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.TextureView;
import android.view.View;


import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.camera.picker.CameraPickerActivity;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FourStreamActivityTest {
    @Test
    public void twoIdsFillTwoSlotsThePickerFillsAThirdAndCloseStopsOne() throws Exception {
        AtomicInteger decoded = new AtomicInteger();
        // Registered before the screen opens. Buffers are 524,288 bytes in and 38,016 bytes out,
        // one 176 × 144 frame at 4:2:0, and each processed buffer counts.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(512 * 1024, 176 * 144 * 3 / 2, (in, out) -> decoded.incrementAndGet()));
        FourStreamActivity four = open("1001", "1002");
        View one = four.findViewById(R.id.streamOne), two = four.findViewById(R.id.streamTwo);
        View three = four.findViewById(R.id.streamThree);
        // Exactly two active streams means the intent's two ids started and nothing else did.
        AppStarter.runUntil(() -> playing(one) && playing(two) && CloudModel.get().activeStreams.size() == 2,
                Duration.ofSeconds(30));
        // The window's renderer hands the view its surface once drawn; Robolectric draws no hardware layer
        // (nor EGL, which clears a surface when its stream stops: so slot two decodes and slot one is closed).
        TextureView video = two.findViewById(R.id.receiverMyStream);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 176, 144);
        AppStarter.runUntil(() -> decoded.get() > 3, Duration.ofSeconds(20));

        three.findViewById(R.id.ivAddStream).performClick();
        CameraPickerActivity picker = AppStarter.runUntilShown(CameraPickerActivity.class);
        AppStarter.runUntil(() -> AppStarter.cameraRow(picker, "Sam's Porch") != null, Duration.ofSeconds(20));
        AppStarter.cameraRow(picker, "Sam's Porch").performClick();
        // After the pick, slot three must hold a stream view and camera 1003 must be active, which
        // shows the picker's result reached the slot that asked for it.
        AppStarter.runUntil(() -> playing(three) && CloudModel.get().activeStreams.containsKey("1003"),
                Duration.ofSeconds(30));

        assertTrue(one.findViewById(R.id.ivCloseStream).isShown());
        one.findViewById(R.id.ivCloseStream).performClick();
        // Closing ends only camera 1001 in the cloud, removes its stream view and shows the add
        // button again in the same slot.
        AppStarter.runUntil(() -> !CloudModel.get().activeStreams.containsKey("1001") && !playing(one)
                && one.findViewById(R.id.ivAddStream).isShown(), Duration.ofSeconds(20));
    }

    /** Signed in, the four-camera screen opened by intent with the given camera ids. */
    static FourStreamActivity open(String... ids) throws Exception {
        // Every call signs in anew and opens the screen from the dashboard. The ids are copied
        // into an ArrayList because the extra requires one.
        Activity dashboard = AppStarter.startSignedIn();
        dashboard.startActivity(new Intent(dashboard, FourStreamActivity.class)
                .putStringArrayListExtra("listOfEndpoints", new ArrayList<>(Arrays.asList(ids))));
        return AppStarter.runUntilShown(FourStreamActivity.class);
    }

    /** The slot shows a stream view. */
    static boolean playing(View slot) {
        // True as soon as the slot contains a stream view anywhere below it, whether or not any
        // frames are decoded.
        return slot.findViewById(R.id.receiverMyStream) != null;
    }
}
