/*
 * Checks that an unchecked sensor is not fetched and that the chosen frequency paces the fetches.
 * The test unchecks humidity, sets 5 s and opens LiveStreamActivity for camera 1001. Once three
 * distinct temperature windows exist, it checks the requested types and the spacing of the window
 * ends. requestedTypes and windows read CloudModel's request list under its monitor, and
 * DemoSettingsAllOffTest uses them as well.
 */
package com.calredor.sampleapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.LiveStreamActivity;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DemoSettingsTest {
    @Test
    public void aSensorTurnedOffIsNotFetchedAndTheChosenFrequencyPacesTheFetches() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        SettingForDemoActivity.start(dashboard);
        SettingForDemoActivity settings = AppStarter.runUntilShown(SettingForDemoActivity.class);
        CheckBox humidity = settings.findViewById(R.id.sHumidity);
        AppStarter.runUntil(humidity::isChecked, Duration.ofSeconds(10));
        ((Spinner) settings.findViewById(R.id.spDataFetchFrequency)).setSelection(0);
        AppStarter.runUntil(() -> Settings.getSensorDataFetchFrequency() == 5, Duration.ofSeconds(10));
        humidity.performClick();
        settings.onBackPressed();

        dashboard.startActivity(new Intent(dashboard, LiveStreamActivity.class)
                .putStringArrayListExtra("listOfEndpoints", new ArrayList<>(Collections.singletonList("1001"))));
        AppStarter.runUntilShown(LiveStreamActivity.class);
        // Three windows are needed because the period below is taken across two gaps.
        AppStarter.runUntil(() -> windows("TEMPERATURE").size() >= 3, Duration.ofSeconds(40));

        // With humidity off, GPS, pressure and temperature remain; GPS is requested under the type
        // GEO_LOCATION.
        assertEquals(new TreeSet<>(Arrays.asList("GEO_LOCATION", "PRESSURE", "TEMPERATURE")), requestedTypes());
        // Each tick asks from the previous tick's end up to now, so the windows end one period apart.
        List<long[]> windows = windows("TEMPERATURE");
        // Averages two gaps between three window ends. For example, ends at 10000, 15100 and 20000
        // give (20000 - 10000) / 2 = 5000 ms, inside the 3000 to 8500 range around 5 s.
        long period = (windows.get(2)[1] - windows.get(0)[1]) / 2;
        assertTrue("fetched every " + period + " ms", period > 3000 && period < 8500);
    }

    /** The sensor types requested for camera 1001 from the stand-in so far. */
    static TreeSet<String> requestedTypes() {
        TreeSet<String> types = new TreeSet<>();
        CloudModel m = CloudModel.get();
        // Iterates while holding CloudModel's monitor, which keeps the list steady only if the
        // code adding requests locks the same object.
        synchronized (m) {
            for (String[] request : m.sensorRequests) {
                // Element 0 of a request is the camera id and element 1 the sensor type. The
                // TreeSet drops repeats and keeps the names sorted for the set comparisons.
                if (request[0].equals("1001")) types.add(request[1]);
            }
        }
        return types;
    }

    /** The distinct windows {from, to} (millis) asked for camera 1001's samples of a type, in order. */
    static List<long[]> windows(String type) {
        List<long[]> windows = new ArrayList<>();
        CloudModel m = CloudModel.get();
        synchronized (m) {
            for (String[] request : m.sensorRequests) {
                // Elements 2 and 3 hold from and to in millis as decimal text. They are parsed for
                // every request, even other cameras', so one non-numeric value throws
                // NumberFormatException.
                long[] window = {Long.parseLong(request[2]), Long.parseLong(request[3])};
                // A window is kept only when its end differs from the last kept one, so repeated
                // requests for the same window count once. For example, ends 5000, 5000 and 10000
                // give two windows.
                if (request[0].equals("1001") && request[1].equals(type)
                        && (windows.isEmpty() || windows.get(windows.size() - 1)[1] != window[1])) {
                    windows.add(window);
                }
            }
        }
        return windows;
    }
}
