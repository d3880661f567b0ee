package com.calredor.sampleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.sampleapp.appDatabase.AppDatabase;
import com.calredor.sampleapp.dashboard.DashboardActivity;
import com.smarter.ai.toolbox.PreferenceDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NativeStandInTest {
    @Test
    public void storedCredentialsProvisionThroughAccessStartAndStartTheStream() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This phone's endpoint as the stand-in's seed (stubs/robolectric/cloud.json) knows it.
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putString("endPointIdUser", "2001").putString("secretUser", "5f1c2e7a9b3d4c60a8e2f1b7c9d0e3a4").commit();

        AppStarter.start(Duration.ZERO);
        AppStarter.runUntilShown(DashboardActivity.class);

        // BackgroundApiCommand.onAccessStart fetched the pairing token, the user and the cameras.
        AppStarter.runUntil(() -> !PreferenceDataManager.quickGet("userId", "").isEmpty() && cameraCount() > 0, Duration.ofSeconds(10));
        assertEquals("PT-3001-7f3c9a52", PreferenceDataManager.quickGet("pairingToken", ""));
        assertEquals("501", PreferenceDataManager.quickGet("userId", ""));
        assertEquals(3, cameraCount());
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(StreamApi.class, "isStreamLibraryInitialized"));
    }

    private static int cameraCount() {
        try (Cursor cameras = AppDatabase.get().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM acl_endpoint")) {
            cameras.moveToFirst();
            return cameras.getInt(0);
        }
    }
}
