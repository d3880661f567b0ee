/*
 * Plays Front Door from the devices tab and waits for the live view's humidity tile to have chart
 * entries and a current value. It then checks that the shown value lies within the camera's
 * humidity range. Tiles are found by the text of their graph name label.
 */
package com.calredor.sampleapp.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveViewSensorTest {
    @Test
    public void humidityTileChartsTheCamerasSamples() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        AppStarter.playFromDevices(dashboard, "Front Door");
        LiveViewActivity live = AppStarter.runUntilShown(LiveViewActivity.class);

        RecyclerView tiles = live.findViewById(R.id.rvImagers);
        AppStarter.runUntil(() -> {
            View tile = sensorTile(tiles, "HUMIDITY");
            // The tile may not be bound yet, so a missing tile counts as not ready instead of
            // throwing.
            LineChart chart = tile == null ? null : tile.findViewById(R.id.chart);
            return chart != null && chart.getData() != null && chart.getData().getEntryCount() > 0
                    && ((TextView) tile.findViewById(R.id.tvCurrentValue)).getText().length() > 0;
        }, Duration.ofSeconds(20));
        String shown = ((TextView) sensorTile(tiles, "HUMIDITY").findViewById(R.id.tvCurrentValue)).getText().toString();
        // The camera's humidity swings between 33 % and 57 % over the day.
        float humidity = Float.parseFloat(shown.replace("%", ""));
        assertTrue(shown, humidity >= 33 && humidity <= 57);
    }

    /**
     * Searches only laid-out children. The name must equal the label's text exactly, case
     * included, and the method returns null when no tile matches.
     */
    private static View sensorTile(RecyclerView tiles, String name) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView graphName = tiles.getChildAt(i).findViewById(R.id.tvGraphName);
            if (graphName != null && name.contentEquals(graphName.getText())) return tiles.getChildAt(i);
        }
        return null;
    }
}
