/*
 * Runs the same first-time sign-in as the Google case, but through the Microsoft button and with a
 * lowercase tenant code. It checks the stored device name, user name and login type, and that the
 * dashboard has three tabs.
 */
package com.calredor.sampleapp.onboard;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.dashboard.DashboardActivity;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.onboard.login.LoginActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MicrosoftLoginTest {
    @Test
    public void newUserSignsInWithMicrosoftAndReachesTheDashboard() throws Exception {
        AppStarter.start(Duration.ZERO);
        LoginActivity login = AppStarter.runUntilShown(LoginActivity.class);

        ((EditText) login.findViewById(R.id.etEndPointName)).setText("Office phone");
        ((EditText) login.findViewById(R.id.etTenantName)).setText("demo");
        login.findViewById(R.id.bOnboard).performClick();
        // Waits for the option sheet before clicking, since the sheet shows only after the tenant
        // answer.
        AppStarter.runUntil(() -> AppStarter.sheetView(login, R.id.bMicrosoftLogin) != null, Duration.ofSeconds(10));
        AppStarter.sheetView(login, R.id.bMicrosoftLogin).performClick();

        DashboardActivity dashboard = AppStarter.runUntilShown(DashboardActivity.class);
        assertEquals("Office phone", UserDataManager.getEndPointName());
        assertEquals("alex@example.com", UserDataManager.getUserName());
        // The login type is stored as the localised microsoft string, so the expected value is
        // read from resources.
        assertEquals(login.getString(R.string.microsoft), UserDataManager.getLoginType());
        assertEquals(3, ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabCount());
    }
}
