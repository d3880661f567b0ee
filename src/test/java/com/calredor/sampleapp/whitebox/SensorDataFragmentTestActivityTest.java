/*
 * Tests that SensorDataFragmentTestActivity, started from the signed-in dashboard, comes up with a
 * view description that contains "Sensor data". That same description serves as the assertion's
 * failure message.
 */
package com.calredor.sampleapp.whitebox;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calredor.sampleapp.AppStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SensorDataFragmentTestActivityTest {
    @Test
    public void itOpensWithItsLayout() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        SensorDataFragmentTestActivity.start(dashboard);
        SensorDataFragmentTestActivity shown = AppStarter.runUntilShown(SensorDataFragmentTestActivity.class);
        assertTrue(AppStarter.describe(shown), AppStarter.describe(shown).contains("Sensor data"));
    }
}
