/*
 * Checks that the app, started with stored credentials, fetches its account data once it reaches
 * the dashboard. It waits until a user id is stored and the camera table has rows, then compares
 * them with fixed expected values and checks the stream library flag. cameraCount reads the app's
 * Room database directly with SQL, so it sees the rows whatever screen is showing.
 */
package com.calredor.sampleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.sampleapp.appDatabase.AppDatabase;
import com.calredor.sampleapp.dashboard.DashboardActivity;
import com.smarter.ai.toolbox.PreferenceDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NativeStandInTest {
    @Test
    public void storedCredentialsProvisionThroughAccessStartAndStartTheStream() throws Exception {
        // This phone's endpoint and secret as the stand-in's seed (stubs/robolectric/cloud.json) knows them.
        assertTrue(AppStarter.startSignedIn() instanceof DashboardActivity);

        // BackgroundApiCommand.onAccessStart fetched the pairing token, the user and the cameras.
        AppStarter.runUntil(() -> !PreferenceDataManager.quickGet("userId", "").isEmpty() && cameraCount() > 0, Duration.ofSeconds(10));
        // Only checked after the wait, since the user id and cameras arrive through background
        // calls on later looper passes.
        assertEquals("PT-3001-7f3c9a52", PreferenceDataManager.quickGet("pairingToken", ""));
        assertEquals("501", PreferenceDataManager.quickGet("userId", ""));
        assertEquals(3, cameraCount());
        // Reads the static field by reflection rather than through an accessor. A missing field,
        // or a value that is not a Boolean, fails the test with an exception.
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(StreamApi.class, "isStreamLibraryInitialized"));
    }

    private static int cameraCount() {
        try (Cursor cameras = AppDatabase.get().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM acl_endpoint")) {
            // COUNT(*) always yields exactly one row, so moving to the first row cannot fail. The
            // try closes the cursor.
            cameras.moveToFirst();
            return cameras.getInt(0);
        }
    }
}
