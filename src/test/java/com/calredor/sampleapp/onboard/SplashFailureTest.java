/*
 * Seeds stored credentials that the cloud rejects and starts the app. It then checks that the
 * splash shows the onboardError message in a sheet, that a failure report naming the stored user
 * is appended to the report log, and that Back on the sheet's dialog finishes the splash. The
 * log's length is taken before the start, so only the bytes added during this test are read.
 */
package com.calredor.sampleapp.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.entities.ReportClass;
import com.calredor.sampleapp.utils.PostReportUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashFailureTest {
    @Test
    public void storedCredentialsTheCloudRejectsShowTheErrorFileAReportAndBackCloses() throws Exception {
        File reports = new File(System.getProperty("java.io.tmpdir"),
                "jira-stand-in/" + PostReportUtils.getJiraTicketHandle(ReportClass.Login) + ".log");
        // length() returns 0 while the file does not exist, so on a first run the whole file
        // counts as added.
        long before = reports.length();
        // Committed to the package-named preferences before the start, so the app reads these as
        // its stored sign-in.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString("endPointIdUser", "2001").putString("secretUser", "0000stale").commit();

        Activity splash = AppStarter.start(Duration.ZERO);
        AppStarter.runUntil(() -> AppStarter.sheetView(splash, R.id.tvMessage) != null, Duration.ofSeconds(10));
        assertEquals(splash.getString(R.string.onboardError),
                ((TextView) AppStarter.sheetView(splash, R.id.tvMessage)).getText().toString());
        // Waits for the log to grow, then reads only the part past the old length.
        AppStarter.runUntil(() -> reports.length() > before, Duration.ofSeconds(10));
        assertTrue(added(reports, before).contains("Factory provisioning failed for userId = 2001"));

        // Back is sent to the dialog of every DialogFragment, and the message sheet is among them.
        for (Fragment sheet : ((FragmentActivity) splash).getSupportFragmentManager().getFragments()) {
            if (sheet instanceof DialogFragment) {
                ((DialogFragment) sheet).getDialog().onBackPressed();
            }
        }
        AppStarter.runUntil(splash::isFinishing, Duration.ofSeconds(10));
    }

    /**
     * Reads from offset from to the end of the file and decodes the bytes as UTF-8. from must not
     * exceed the file's current length.
     */
    private static String added(File file, long from) throws Exception {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) (in.length() - from)];
            in.seek(from);
            in.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
