/*
 * Checks that an onboarding log left in the app's files directory becomes an uploaded report on
 * the next signed-in start. The test writes one line made unique with a random UUID and starts the
 * app. It waits until the report table has one row with isDirty=0 and none with isDirty=1. It then
 * checks that the log file was removed, that CloudModel's first report starts with the pairing
 * info header, and that an attachment file under the temporary directory holds the same line.
 */
package com.calredor.sampleapp.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.appDatabase.AppDatabase;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {
    @Test
    public void onboardingLogLeftBehindIsPostedToTheTrackerAndMarkedClean() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The random UUID keeps attachedToTracker from matching text left in the temporary
        // directory by an earlier run.
        String line = "onboarding failed: no answer from camera " + UUID.randomUUID() + "\n";
        // What OnboardLogManager's writer left when a camera onboarding ended with the app.
        File log = new File(app.getFilesDir(), "onboardingLog.txt");
        Files.write(log.toPath(), line.getBytes(StandardCharsets.UTF_8));

        AppStarter.startSignedIn();
        // ReportPresenter uploads 10 s after the dashboard resumed.
        AppStarter.runUntil(() -> count("isDirty=0") == 1, Duration.ofSeconds(40));
        assertEquals(0, count("isDirty=1"));
        assertFalse(log.exists());
        assertTrue(CloudModel.get().reports.get(0).startsWith("Info Pairing: BluetoothCameraOnboard"));
        assertTrue(attachedToTracker("APPS-603", line));
    }

    private static int count(String where) {
        // The condition is appended to the SQL as written, so callers pass fixed text only.
        // COUNT(*) always yields one row, so moveToFirst needs no check, and try-with-resources
        // closes the cursor.
        try (Cursor c = AppDatabase.get().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM t_report WHERE " + where)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static boolean attachedToTracker(String ticket, String text) throws Exception {
        File[] files = new File(System.getProperty("java.io.tmpdir"), "jira-stand-in/" + ticket + "-attachments").listFiles();
        // listFiles returns null when the attachment directory does not exist. That case is read
        // as no attachments, giving false instead of a NullPointerException.
        for (File f : files == null ? new File[0] : files) {
            if (new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
