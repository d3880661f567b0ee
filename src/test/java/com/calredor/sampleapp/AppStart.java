/*
 * Single Robolectric test that runs the app on a 360 by 640 dp xhdpi screen with native graphics,
 * so the PNG it saves is really drawn. It then prints the final view tree to standard output.
 */
package com.calredor.sampleapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (see README): launches the app from its launcher activity, lets it run, and writes what the
 * screen shows to target/start/screen.txt and target/start/screen.png. Run it alone with -Dtest=AppStart; the seconds
 * it runs come from -Dstart.seconds (default 5).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // Long.getLong reads a system property and falls back to 5 when the property is absent or
        // is not a whole number.
        Activity screen = AppStarter.start(Duration.ofSeconds(Long.getLong("start.seconds", 5)));
        // The folder comes from start.output, defaulting to target/start, and record creates it
        // when it is missing.
        AppStarter.record(screen, new File(System.getProperty("start.output", "target/start")));
        System.out.println(AppStarter.describe(screen));
    }
}
