/*
 * Checks that with every sensor off the live stream fetches nothing, and that a sensor turned back
 * on from the stream screen is fetched from then on. The test sets a 5 s frequency, unchecks GPS,
 * temperature, humidity and pressure, and opens LiveStreamActivity for camera 1001. It waits by
 * reflection for the fetcher's first tick, then long-presses the event view to reopen settings and
 * checks temperature. Through DemoSettingsTest's helpers it finally checks that only TEMPERATURE
 * was requested and that its first window is under 60 s.
 */
package com.calredor.sampleapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.LiveStreamActivity;
import com.calredor.sampleapp.stream.sensor.fetcher.AllSensorDataFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DemoSettingsAllOffTest {
    @Test
    public void withEverySensorOffNothingIsFetchedUntilOneIsTurnedOnFromTheStreamScreen() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        SettingForDemoActivity.start(dashboard);
        Activity settings = AppStarter.runUntilShown(SettingForDemoActivity.class);
        // Each click below toggles a box, so all four must start checked for the loop to turn them
        // off. Waiting for GPS, checked by default, confirms the stored values are shown first.
        AppStarter.runUntil(() -> ((CheckBox) settings.findViewById(R.id.sGps)).isChecked(), Duration.ofSeconds(10));
        ((Spinner) settings.findViewById(R.id.spDataFetchFrequency)).setSelection(0);
        // Spinner position 0 stands for 5 s; waiting on Settings confirms the selection was stored
        // before the screen is left.
        AppStarter.runUntil(() -> Settings.getSensorDataFetchFrequency() == 5, Duration.ofSeconds(10));
        for (int id : new int[] {R.id.sGps, R.id.sTemperature, R.id.sHumidity, R.id.sPressure}) {
            settings.findViewById(id).performClick();
        }
        settings.onBackPressed();

        dashboard.startActivity(new Intent(dashboard, LiveStreamActivity.class)
                .putStringArrayListExtra("listOfEndpoints", new ArrayList<>(Collections.singletonList("1001"))));
        LiveStreamActivity live = AppStarter.runUntilShown(LiveStreamActivity.class);
        // The fetcher ticks on a real-time timer: wait until its first tick (all sensors off) has set its window.
        AppStarter.runUntil(() -> firstTickRan(live), Duration.ofSeconds(10));
        // The settings entry of the stream screen: a long press on the event view.
        live.findViewById(R.id.ivEventView).performLongClick();
        // The long press must open the same settings activity, now over the stream screen, which
        // stays alive so its fetcher picks up the change.
        Activity fromStream = AppStarter.runUntilShown(SettingForDemoActivity.class);
        CheckBox temperature = fromStream.findViewById(R.id.sTemperature);
        assertFalse(temperature.isChecked());
        temperature.performClick();
        fromStream.onBackPressed();

        AppStarter.runUntil(() -> !DemoSettingsTest.windows("TEMPERATURE").isEmpty(), Duration.ofSeconds(20));
        // Requests are read for camera 1001 only, so the earlier ticks with all sensors off would
        // show here as any other type.
        assertEquals(new TreeSet<>(Collections.singletonList("TEMPERATURE")), DemoSettingsTest.requestedTypes());
        // The first fetch asks from an earlier tick's end, not with the first tick's 120 s look-back: the first tick
        // went by fetching nothing.
        long[] first = DemoSettingsTest.windows("TEMPERATURE").get(0);
        // With 5 s ticks the first window spans about one period, for example 5000 ms, far under
        // 60000. A window near 120000 ms would mean the first tick's look-back was reused.
        assertTrue("window " + (first[1] - first[0]) + " ms", first[1] - first[0] < 60000);
    }

    /**
     * Reads the private allSensorDataFetcher and its toTime by reflection. The check relies on
     * toTime being negative until the first tick, and renaming either field turns into an
     * AssertionError here.
     */
    private static boolean firstTickRan(LiveStreamActivity live) {
        try {
            Field fetcherField = LiveStreamActivity.class.getDeclaredField("allSensorDataFetcher");
            fetcherField.setAccessible(true);
            Object fetcher = fetcherField.get(live);
            Field toTime = AllSensorDataFetcher.class.getDeclaredField("toTime");
            toTime.setAccessible(true);
            return fetcher != null && toTime.getLong(fetcher) >= 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
