package com.calredor.sampleapp.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.camera.picker.CameraPickerActivity;
import com.calredor.standin.CloudModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveViewMultiStreamTest {
    @Test
    public void twoSelectedCamerasPlayThePickerAddsAThirdAndThePopupEndsOne() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        AppStarter.runUntil(() -> AppStarter.cameraRow(dashboard, "Front Door") != null && AppStarter.cameraRow(dashboard, "Garage") != null,
                Duration.ofSeconds(20));
        // The long click starts selecting with Front Door, so the plain click that follows adds
        // Garage to the selection before the multiple-stream button plays both.
        AppStarter.cameraRow(dashboard, "Front Door").performLongClick();
        AppStarter.cameraRow(dashboard, "Garage").performClick();
        dashboard.findViewById(R.id.ivMultipleStream).performClick();
        LiveViewActivity live = AppStarter.runUntilShown(LiveViewActivity.class);
        RecyclerView tiles = live.findViewById(R.id.rvImagers);
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.size() == 2 && streamTiles(tiles) == 2,
                Duration.ofSeconds(30));

        live.findViewById(R.id.ivAddStream).performClick();
        CameraPickerActivity picker = AppStarter.runUntilShown(CameraPickerActivity.class);
        AppStarter.runUntil(() -> AppStarter.cameraRow(picker, "Sam's Porch") != null, Duration.ofSeconds(20));
        AppStarter.cameraRow(picker, "Sam's Porch").performClick();
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.size() == 3 && streamTiles(tiles) == 3,
                Duration.ofSeconds(30));

        // Long-presses the first tile that holds a video view; whichever stream that is gets
        // ended.
        LiveViewStreamTest.longPress(tiles, LiveViewStreamTest.streamTile(tiles));
        AppStarter.runUntil(() -> popup() != null && popup().isShowing(), Duration.ofSeconds(10));
        ListView menu = popup().getContentView().findViewById(R.id.lvMenu);
        menu.performItemClick(null, LiveViewStreamTest.option(menu, live.getString(R.string.endStream)), 0);
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.size() == 2 && streamTiles(tiles) == 2,
                Duration.ofSeconds(20));
    }

    /**
     * Counts only laid-out children holding the video view, so sensor tiles in the same list are
     * left out; a tile scrolled off screen would not be counted.
     */
    private static int streamTiles(RecyclerView tiles) {
        int count = 0;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (tiles.getChildAt(i).findViewById(R.id.receiverMyStream) != null) count++;
        }
        return count;
    }

    /**
     * Robolectric records the most recent PopupWindow on the application; it is null before any
     * popup has been shown.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
