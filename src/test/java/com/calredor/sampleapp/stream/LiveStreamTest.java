/*
 * Opens the single-camera live screen and follows its video, sensor and route data. A counting
 * fake H.264 decoder proves that frames are decoded once a surface is supplied by hand. The graph
 * fragments must show values, and the map fragment must receive route points near a fixed
 * position. A long press must open a sensor log whose tabs each show a matching line. The helpers
 * find these results by walking the activity's fragments, and open is shared with the other
 * live-screen tests.
 */
package com.calredor.sampleapp.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.sensor.route.PathMapFragment;
import com.calredor.standin.CloudModel;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {
    @Test
    public void openedForOneCameraItPlaysItGraphsItsSensorsHandsTheRouteToTheMapAndLogsThem() throws Exception {
        AtomicInteger decoded = new AtomicInteger();
        // Registered before the screen opens, so the decoder the app creates uses it. The input
        // buffer is 512 × 1024 = 524,288 bytes and the output buffer 176 × 144 × 3 / 2 = 38,016
        // bytes, one 176 × 144 frame in 4:2:0 YUV. Each processed buffer bumps the counter.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(512 * 1024, 176 * 144 * 3 / 2, (in, out) -> decoded.incrementAndGet()));
        LiveStreamActivity live = open(AppStarter.startSignedIn(), "1001");
        assertEquals("Front Door", ((TextView) live.findViewById(R.id.tvTitle)).getText().toString());
        AppStarter.runUntil(() -> CloudModel.get().framesSent.getOrDefault("1001", 0) > 3, Duration.ofSeconds(20));
        // The window's renderer hands the view its surface once drawn; Robolectric draws no hardware layer.
        TextureView video = live.findViewById(R.id.receiverMyStream);
        // The size passed here matches the decoder's frame size.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 176, 144);
        AppStarter.runUntil(() -> decoded.get() > 3, Duration.ofSeconds(20));

        AppStarter.runUntil(() -> graph(live, "Temperature") != null && graph(live, "Humidity") != null
                && graph(live, "Air pressure") != null, Duration.ofSeconds(20));
        // The shown value carries a percent sign that is stripped before parsing, so "45.2%"
        // becomes 45.2.
        String humidity = ((TextView) graph(live, "Humidity").findViewById(R.id.tvCurrentValue)).getText().toString();
        // The camera's humidity swings between 33 % and 57 % over the day.
        float value = Float.parseFloat(humidity.replace("%", ""));
        assertTrue(humidity, value >= 33 && value <= 57);

        // Play services' map never becomes ready under Robolectric: give the screen the map's ready signal.
        live.onReadyForControl();
        // route returns an empty list until the map fragment exists, so this wait also covers the
        // fragment's creation. More than one point is needed to draw a line.
        AppStarter.runUntil(() -> route(live).size() > 1, Duration.ofSeconds(10));
        for (LatLng point : route(live)) {
            // The camera moves within 0.0005 degrees of 40.7128, -74.0060.
            assertTrue(point.toString(), Math.abs(point.latitude - 40.7128) < 0.001 && Math.abs(point.longitude + 74.0060) < 0.001);
        }

        // A long press on the sensor data area opens the sensor log.
        live.findViewById(R.id.additionalDataHolderParent).performLongClick();
        // The first log line must be numbered 1 and hold a pair whose first value is 0.0 and whose
        // second lies between 10.0 and 29.9.
        AppStarter.runUntil(() -> shownLog(live) != null && shownLog(live).matches("(?s)1: .* = \\[0\\.0, [12]\\d\\.\\d\\].*"),
                Duration.ofSeconds(10));
        int[] tabs = {R.id.tvPressure, R.id.tvHumidity, R.id.tvLocation};
        // Each pattern matches the tab at the same index in tabs. Pressure needs a second value
        // from 1000.0 to 1099.9, humidity one from 30.0 to 59.9, and location a pair starting
        // 40.71 and -74.00.
        String[] lines = {"(?s).* = \\[\\d+\\.0, 10\\d\\d\\.\\d\\].*", "(?s).* = \\[\\d+\\.0, [3-5]\\d\\.\\d\\].*", "(?s).* = \\[40\\.71\\d*, -74\\.00\\d*\\].*"};
        for (int i = 0; i < tabs.length; i++) {
            log(live).findViewById(tabs[i]).performClick();
            // A copy of the loop index, needed because the lambda may only capture effectively
            // final locals.
            int tab = i;
            AppStarter.runUntil(() -> shownLog(live).matches(lines[tab]), Duration.ofSeconds(10));
        }
    }

    /**
     * The ids travel as an ArrayList extra under "listOfEndpoints". The screen is returned once
     * shown, so callers can look up its views at once.
     */
    static LiveStreamActivity open(Activity from, String... cameras) throws Exception {
        ArrayList<String> endpoints = new ArrayList<>();
        Collections.addAll(endpoints, cameras);
        from.startActivity(new Intent(from, LiveStreamActivity.class).putStringArrayListExtra("listOfEndpoints", endpoints));
        return AppStarter.runUntilShown(LiveStreamActivity.class);
    }

    /** The graph tile titled so, once its chart holds points and its current value is shown. */
    private static View graph(Activity live, String name) {
        // Only the first tile whose title equals the name is judged. If that tile is not yet drawn
        // the result is null rather than a later tile, so the caller's wait keeps polling.
        for (Fragment fragment : ((LiveStreamActivity) live).getSupportFragmentManager().getFragments()) {
            View tile = fragment.getView();
            TextView title = tile == null ? null : tile.findViewById(R.id.tvName);
            if (title != null && name.contentEquals(title.getText())) {
                LineChart chart = tile.findViewById(R.id.chart);
                // Drawn means the chart has data with at least one entry and the current-value
                // field is not empty.
                boolean drawn = chart.getData() != null && chart.getData().getEntryCount() > 0
                        && ((TextView) tile.findViewById(R.id.tvCurrentValue)).getText().length() > 0;
                return drawn ? tile : null;
            }
        }
        return null;
    }

    /** The points the screen handed its map fragment (the route the map draws as one line). */
    @SuppressWarnings("unchecked")
    private static List<LatLng> route(LiveStreamActivity live) {
        for (Fragment fragment : live.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PathMapFragment) {
                try {
                    // The route is read from the fragment's private "path" field by reflection. A
                    // missing field fails the test as an assertion rather than an exception.
                    Field path = PathMapFragment.class.getDeclaredField("path");
                    path.setAccessible(true);
                    return (List<LatLng>) path.get(fragment);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // With no map fragment yet, the route is an empty list, never null.
        return Collections.emptyList();
    }

    private static View log(LiveStreamActivity live) {
        Fragment log = live.getSupportFragmentManager().findFragmentByTag("sensorLog");
        // The log fragment counts as open only once its dialog exists; until then the result is
        // null.
        return log == null || ((DialogFragment) log).getDialog() == null ? null : log.getView();
    }

    /** The text of the log shown under the checked header. */
    static String shownLog(LiveStreamActivity live) {
        View log = log(live);
        if (log == null) return null;
        // The scroll view's single child holds one log view per tab, and the visible one belongs
        // to the checked tab. If none is visible the result is an empty string, while null means
        // the log is not open.
        ViewGroup logs = (ViewGroup) ((ViewGroup) log.findViewById(R.id.sensorScrollView)).getChildAt(0);
        for (int i = 0; i < logs.getChildCount(); i++) {
            if (logs.getChildAt(i).getVisibility() == View.VISIBLE) return ((TextView) logs.getChildAt(i)).getText().toString();
        }
        return "";
    }
}
