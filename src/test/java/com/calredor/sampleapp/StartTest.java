/*
 * Verifies a cold start. The manifest's launcher must be SplashScreenActivity, the Application
 * object must be the app's own CalreDorApplication, and its onCreate must have set up the database
 * and demo config. The launched splash screen must also hold its animation ImageView.
 */
package com.calredor.sampleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.calredor.sampleapp.appDatabase.AppDatabase;
import com.calredor.sampleapp.base.CalreDorApplication;
import com.calredor.sampleapp.onboard.starter.SplashScreenActivity;
import com.calredor.sampleapp.utils.debugger.DemoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsSplashUnderTheApplication() throws Exception {
        assertEquals(SplashScreenActivity.class.getName(), AppStarter.launcherIntent().getComponent().getClassName());
        // With Duration.ZERO the activity is launched and idled but later activities are normally
        // not followed, so the one returned is still the splash screen.
        Activity splash = AppStarter.start(Duration.ZERO);

        assertTrue(RuntimeEnvironment.getApplication() instanceof CalreDorApplication);
        // The last steps of CalreDorApplication.onCreate have run.
        assertNotNull(AppDatabase.get());
        assertTrue(DemoConfig.get().isHideTimeline());
        assertTrue(splash instanceof SplashScreenActivity);
        assertTrue(splash.findViewById(R.id.ivSplashAnimationHolder) instanceof ImageView);
    }
}
