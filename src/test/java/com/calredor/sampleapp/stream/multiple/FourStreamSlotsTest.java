package com.calredor.sampleapp.stream.multiple;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        AppStarter.runUntil(() -> row(picker, "Garage") != null && row(picker, "Sam's Porch") != null,
                Duration.ofSeconds(20));
        assertNull(row(picker, "Front Door"));

        ShadowAccess.setConnectivity(false);
        row(picker, "Garage").performClick();
        AppStarter.runUntil(() -> four.getString(R.string.noInternetConnection).equals(ShadowToast.getTextOfLatestToast()),
                Duration.ofSeconds(10));
        assertFalse(CloudModel.get().activeStreams.containsKey("1002"));
        assertFalse(FourStreamActivityTest.playing(two));
        ShadowAccess.setConnectivity(true);

        four.onBackPressed();
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.isEmpty() && four.isFinishing(), Duration.ofSeconds(10));
    }

    private static View row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.cameraList);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.aclPeerLabel);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
