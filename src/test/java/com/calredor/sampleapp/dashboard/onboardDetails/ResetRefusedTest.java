package com.calredor.sampleapp.dashboard.onboardDetails;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.standin.CloudModel;
import com.calredor.standin.ShadowAccess;
import com.smarter.ai.toolbox.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResetRefusedTest {
    @Test
    public void resetKeepsThePhoneSignedInOnNoAndShowsItsErrorOffline() throws Exception {
        UserDataManager.setLoginType(Supplier.getString(R.string.google));
        Activity dashboard = AppStarter.startSignedIn();
        // The question embeds the endpoint's name, so this string must be formatted exactly as the
        // dashboard formats it for the wait below to match.
        String question = dashboard.getString(R.string.are_you_sure_you_want_to_reset, "Alex's phone");

        dashboard.findViewById(R.id.tvReset).performClick();
        OnBoardSheets.awaitSheetMessage(dashboard, question);
        OnBoardSheets.tapInSheet(dashboard, R.id.bNo);
        // Waits until the sheet is gone rather than just tapping on, so the second reset opens a
        // fresh sheet.
        AppStarter.runUntil(() -> !OnBoardSheets.showsSheetMessage(dashboard, question), Duration.ofSeconds(20));

        // Connectivity goes off only after the No path, so the Yes below takes the offline branch.
        ShadowAccess.setConnectivity(false);
        dashboard.findViewById(R.id.tvReset).performClick();
        OnBoardSheets.tapInSheet(dashboard, R.id.bYes);
        OnBoardSheets.awaitSheetMessage(dashboard, dashboard.getString(R.string.noInternetConnection));

        assertNotNull(CloudModel.get().phone("2001"));
        assertNotNull(CloudModel.get().current);
        assertFalse(dashboard.isFinishing());
    }
}
