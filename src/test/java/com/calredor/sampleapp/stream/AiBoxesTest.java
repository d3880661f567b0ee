/*
 * Checks that the single-camera stream screen draws AI boxes for camera 1001 and that the boxes
 * follow the moving picture. A no-op AVC decoder is registered so the stream can start under
 * Robolectric. The test waits for boxes, checks every label, coordinate range and confidence, then
 * waits for a different set. boxes reads the DrawView's private list by reflection and describe
 * turns the boxes into a comparable string; AiBoxesToggleTest reuses both.
 */
package com.calredor.sampleapp.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.drawbox.DrawData;
import com.calredor.sampleapp.stream.drawbox.DrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiBoxesTest {
    @Test
    public void theSingleCameraScreenDrawsTheBoxesTheCameraSeesAsItsPictureMoves() throws Exception {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(512 * 1024, 176 * 144 * 3 / 2, (in, out) -> { }));
        LiveStreamActivity live = LiveStreamTest.open(AppStarter.startSignedIn(), "1001");
        DrawView boxes = live.findViewById(R.id.drawView);
        AppStarter.runUntil(() -> !boxes(boxes).isEmpty(), Duration.ofSeconds(20));
        // The first set is captured once so the later wait can compare against fixed text.
        String first = describe(boxes(boxes));
        for (DrawData box : boxes(boxes)) {
            assertEquals("bright stripe", box.getLabel());
            // In the camera's 176x144 picture.
            assertTrue(first, box.getMinX() >= 0 && box.getMinX() < box.getMaxX() && box.getMaxX() <= 176
                    && box.getMinY() >= 0 && box.getMinY() < box.getMaxY() && box.getMaxY() <= 144
                    && box.getConfidence() > 0 && box.getConfidence() <= 100);
        }
        // The stripes move with the picture, and the boxes with them.
        AppStarter.runUntil(() -> !boxes(boxes).isEmpty() && !describe(boxes(boxes)).equals(first), Duration.ofSeconds(20));
    }

    /** The boxes the view draws. */
    static List<DrawData> boxes(DrawView view) {
        // Returns the field's own list object, so its contents may change between calls; callers
        // read it again on each poll.
        return ReflectionHelpers.getField(view, "listOfDrawData");
    }

    static String describe(List<DrawData> boxes) {
        StringBuilder text = new StringBuilder();
        for (DrawData box : boxes) {
            // Confidence is left out, so two descriptions differ only by label or coordinates.
            text.append(box.getLabel()).append(' ').append(box.getMinX()).append(',').append(box.getMinY())
                    .append('-').append(box.getMaxX()).append(',').append(box.getMaxY()).append(';');
        }
        return text.toString();
    }
}
