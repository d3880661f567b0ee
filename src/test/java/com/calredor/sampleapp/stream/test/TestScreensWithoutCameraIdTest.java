/*
 * Opens Stream101Activity and Stream102Activity without the "endpointId" extra. Each must finish
 * at once with the toast "no endpoint id", and no stream may be started.
 */
package com.calredor.sampleapp.stream.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calredor.sampleapp.AppStarter;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestScreensWithoutCameraIdTest {
    @Test
    public void openedWithoutACameraIdTheStreamScreensSaySoCloseAndStartNothing() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        for (Class<? extends Activity> type : Arrays.asList(Stream101Activity.class, Stream102Activity.class)) {
            dashboard.startActivity(new Intent(dashboard, type));
            Activity screen = AppStarter.runUntilShown(type);
            assertTrue(screen.isFinishing());
            // Only the latest toast is read here, so the count check after the loop is what proves
            // each screen showed its own.
            assertEquals("no endpoint id", ShadowToast.getTextOfLatestToast());
        }
        // Two toasts in total means exactly one per screen, with no repeats.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(CloudModel.get().activeStreams.isEmpty());
    }
}
