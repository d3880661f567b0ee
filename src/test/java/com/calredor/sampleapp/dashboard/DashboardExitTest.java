/*
 * Checks that pressing back on the dashboard asks through a yes/no sheet with the exit message,
 * and that yes finishes the dashboard.
 */
package com.calredor.sampleapp.dashboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardExitTest {
    @Test
    public void backOnTheDashboardAsksThenExits() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();

        dashboard.onBackPressed();
        // The sheet is shown asynchronously, so its yes button is awaited before the message is
        // read.
        AppStarter.runUntil(() -> AppStarter.sheetView(dashboard, R.id.bYes) != null, Duration.ofSeconds(10));
        assertEquals(dashboard.getString(R.string.doYouWantToExit),
                ((TextView) AppStarter.sheetView(dashboard, R.id.tvMessage)).getText().toString());

        AppStarter.sheetView(dashboard, R.id.bYes).performClick();
        // Finishing is awaited, since tapping yes need not finish the activity synchronously.
        AppStarter.runUntil(dashboard::isFinishing, Duration.ofSeconds(10));
    }
}
