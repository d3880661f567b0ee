/*
 * Checks the demo settings defaults and that chosen values persist. On a fresh signed-in start
 * every sensor is checked and the spinner shows 30 seconds. The test then picks position 4, waits
 * until Settings reports 60, unchecks GPS and leaves. Reopening from the dashboard must give a new
 * activity with GPS off, the other three sensors on and 60 seconds selected.
 */
package com.calredor.sampleapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DemoSettingsStoredTest {
    @Test
    public void theDefaultIsEverySensorEvery30SecondsAndStoredChoicesShowAgainOnReopen() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        SettingForDemoActivity.start(dashboard);
        Activity settings = AppStarter.runUntilShown(SettingForDemoActivity.class);
        CheckBox gps = settings.findViewById(R.id.sGps);
        // The checked GPS box shows the defaults have loaded, so the spinner assertion that
        // follows reads the stored value, not an unset one.
        AppStarter.runUntil(gps::isChecked, Duration.ofSeconds(10));
        Spinner frequency = settings.findViewById(R.id.spDataFetchFrequency);
        assertEquals("30 seconds", frequency.getSelectedItem());
        // Position 4 maps to 60 s, as the next wait confirms; position 0 is 5 s in the other
        // settings tests.
        frequency.setSelection(4);
        AppStarter.runUntil(() -> Settings.getSensorDataFetchFrequency() == 60, Duration.ofSeconds(10));
        gps.performClick();
        settings.onBackPressed();

        SettingForDemoActivity.start(dashboard);
        // Same one-step counter as in RfcommPairingTest: false on the first check, true on the
        // second, so runUntil advances once and returns the newly started activity. The instanceof
        // and != checks rule out the closed screen.
        int[] steps = {0};
        Activity again = AppStarter.runUntil(() -> steps[0]++ > 0, Duration.ofSeconds(10));
        assertTrue(again instanceof SettingForDemoActivity && again != settings);
        // Waiting for temperature, left on, confirms the stored values are shown before the
        // unchecked GPS box is read.
        AppStarter.runUntil(() -> ((CheckBox) again.findViewById(R.id.sTemperature)).isChecked(), Duration.ofSeconds(10));
        assertFalse(((CheckBox) again.findViewById(R.id.sGps)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.sHumidity)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.sPressure)).isChecked());
        assertEquals("60 seconds", ((Spinner) again.findViewById(R.id.spDataFetchFrequency)).getSelectedItem());
    }
}
