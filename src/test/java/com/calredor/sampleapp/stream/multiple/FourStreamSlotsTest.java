/*
 * Opens the four-slot screen with one camera. The second slot's picker must offer the other
 * cameras but not the one already playing. Picking a camera while offline must only show a toast
 * and leave the slot empty. Back must stop every stream and finish the screen.
 */
package com.calredor.sampleapp.stream.multiple;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;


import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.camera.picker.CameraPickerActivity;
import com.calredor.standin.CloudModel;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FourStreamSlotsTest {
    @Test
    public void thePickerLeavesOutPlayingCamerasAnOfflinePickStartsNothingAndBackStopsAll() throws Exception {
        FourStreamActivity four = FourStreamActivityTest.open("1001");
        View one = four.findViewById(R.id.streamOne), two = four.findViewById(R.id.streamTwo);
        AppStarter.runUntil(() -> FourStreamActivityTest.playing(one), Duration.ofSeconds(30));

        two.findViewById(R.id.ivAddStream).performClick();
        CameraPickerActivity picker = AppStarter.runUntilShown(CameraPickerActivity.class);
        // The picker's rows load asynchronously, so the wait holds until both other cameras are
        // listed.
        AppStarter.runUntil(() -> AppStarter.cameraRow(picker, "Garage") != null && AppStarter.cameraRow(picker, "Sam's Porch") != null,
                Duration.ofSeconds(20));
        // Front Door is camera 1001, already playing in slot one, so the picker must leave it out.
        assertNull(AppStarter.cameraRow(picker, "Front Door"));

        ShadowAccess.setConnectivity(false);
        AppStarter.cameraRow(picker, "Garage").performClick();
        AppStarter.runUntil(() -> four.getString(R.string.noInternetConnection).equals(ShadowToast.getTextOfLatestToast()),
                Duration.ofSeconds(10));
        // The offline pick started no stream for 1002 and put no stream view into slot two.
        assertFalse(CloudModel.get().activeStreams.containsKey("1002"));
        assertFalse(FourStreamActivityTest.playing(two));
        ShadowAccess.setConnectivity(true);

        four.onBackPressed();
        // Back ends every active stream, not only slot one's, and the screen finishes.
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.isEmpty() && four.isFinishing(), Duration.ofSeconds(10));
    }
}
