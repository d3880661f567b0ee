package com.calredor.sampleapp.dashboard.onboardDetails;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.dashboard.BackgroundApiCommand;
import com.calredor.sampleapp.data.UserDataManager;
import com.smarter.ai.toolbox.PreferenceDataManager;
import com.smarter.ai.toolbox.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnBoardTabTest {
    @Test
    public void onBoardTabShowsThisPhonesDetailsStoredThenFetched() throws Exception {
        // What a Google sign-in stores besides the credentials.
        UserDataManager.setLoginType(Supplier.getString(R.string.google));
        UserDataManager.setUserName("alex@example.com");
        PreferenceDataManager.forcePut("tenantName", "Demo Tenant");
        Activity dashboard = AppStarter.startSignedIn();

        // Index 0 is the pager page that holds the onboard details under test.
        assertEquals(0, ((ViewPager) dashboard.findViewById(R.id.vpFragmentHolder)).getCurrentItem());
        String expected = "2001\nAlex's phone\nDemo Tenant\nGoogle\nalex@example.com\n";
        OnBoardSheets.awaitDetails(dashboard, expected);
        // The endpoint info fetched from the cloud after access started replaces the stored values.
        AppStarter.runUntil(() -> BackgroundApiCommand.get().getEndpointInfoData().getValue() != null, Duration.ofSeconds(20));
        // The fetched endpoint info must render exactly the same text, so a fetched field that
        // differs from the stored one fails here.
        assertEquals(expected, OnBoardSheets.details(dashboard));
    }
}
