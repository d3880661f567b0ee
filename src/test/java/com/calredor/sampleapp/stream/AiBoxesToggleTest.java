/*
 * Checks that the AI toggle on FourStreamActivity removes the boxes and brings them back. It
 * registers the same no-op AVC decoder and opens the four-camera screen with only camera 1001. It
 * waits for boxes in the first stream's DrawView, then clicks the first ToggleButton found in the
 * window and waits for the list to empty. It then lets more than 20 further frames from CloudModel
 * pass, checks the list stayed empty, and clicks again until boxes return.
 */
package com.calredor.sampleapp.stream;

import static com.calredor.sampleapp.stream.AiBoxesTest.boxes;
import static com.calredor.sampleapp.stream.AiBoxesTest.describe;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.drawbox.DrawView;
import com.calredor.sampleapp.stream.multiple.FourStreamActivity;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** In its own JVM: after AiBoxesTest's first flow the four-camera screen does not come up (the app's statics). */
@RunWith(RobolectricTestRunner.class)
public class AiBoxesToggleTest {
    @Test
    public void onTheFourCameraScreenTurningAiOffStopsTheBoxesAndOnBringsThemBack() throws Exception {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(512 * 1024, 176 * 144 * 3 / 2, (in, out) -> { }));
        Activity dashboard = AppStarter.startSignedIn();
        dashboard.startActivity(new Intent(dashboard, FourStreamActivity.class)
                .putStringArrayListExtra("listOfEndpoints", new ArrayList<>(Collections.singletonList("1001"))));
        FourStreamActivity four = AppStarter.runUntilShown(FourStreamActivity.class);
        View one = four.findViewById(R.id.streamOne);
        // drawView is looked up inside the condition and checked for null because it may not be in
        // streamOne yet when the screen first shows.
        AppStarter.runUntil(() -> one.findViewById(R.id.drawView) != null
                && !boxes(one.findViewById(R.id.drawView)).isEmpty(), Duration.ofSeconds(30));
        DrawView boxes = one.findViewById(R.id.drawView);

        // No id is used for the toggle; a depth-first search returns the first ToggleButton in the
        // window. If another ToggleButton came earlier in the layout, it would be clicked instead,
        // and a null result makes ai.performClick throw.
        ToggleButton ai = toggle((ViewGroup) four.getWindow().getDecorView());
        ai.performClick();
        AppStarter.runUntil(() -> boxes(boxes).isEmpty(), Duration.ofSeconds(10));
        // Two more pictures come and go without boxes.
        int sent = CloudModel.get().framesSent.get("1001");
        // The count taken after the boxes cleared sets the baseline, so only frames arriving with
        // AI off are counted.
        AppStarter.runUntil(() -> CloudModel.get().framesSent.get("1001") > sent + 20, Duration.ofSeconds(20));
        assertTrue(describe(boxes(boxes)), boxes(boxes).isEmpty());

        ai.performClick();
        // The same DrawView instance is reused, so the boxes must come back in the view that had
        // them cleared.
        AppStarter.runUntil(() -> !boxes(boxes).isEmpty(), Duration.ofSeconds(10));
    }

    /**
     * Searches children in order and goes into each ViewGroup before moving to the next sibling;
     * it returns null when nothing matches.
     */
    private static ToggleButton toggle(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ToggleButton) return (ToggleButton) child;
            ToggleButton found = child instanceof ViewGroup ? toggle((ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }
}
