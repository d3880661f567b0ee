/*
 * Runs a first-time sign-in with Google. The login screen takes a device name and a tenant code,
 * Onboard brings up a sheet of sign-in options, and its Google button leads to the dashboard. The
 * test then checks what UserDataManager stored, the dashboard's three tabs and pager pages, and
 * that NotificationDispatchService gets started. The checks run only after DashboardActivity is
 * shown, so every value has been stored by then.
 */
package com.calredor.sampleapp.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.dashboard.DashboardActivity;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.notification.NotificationDispatchService;
import com.calredor.sampleapp.onboard.login.LoginActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    @Test
    public void newUserSignsInWithGoogleAndReachesTheDashboardWithThreeTabs() throws Exception {
        AppStarter.start(Duration.ZERO);
        // Nothing is signed in yet, so the start ends on the login screen.
        LoginActivity login = AppStarter.runUntilShown(LoginActivity.class);

        ((EditText) login.findViewById(R.id.etEndPointName)).setText("Kitchen phone");
        ((EditText) login.findViewById(R.id.etTenantName)).setText(" Demo ");
        // The tenant text is padded and capitalised, yet the tenant id assertion below requires
        // that it still resolves.
        login.findViewById(R.id.bOnboard).performClick();
        // The option sheet appears only after the tenant answer, so the test waits for its button
        // before clicking.
        AppStarter.runUntil(() -> AppStarter.sheetView(login, R.id.bGoogleLogin) != null, Duration.ofSeconds(10));
        AppStarter.sheetView(login, R.id.bGoogleLogin).performClick();

        DashboardActivity dashboard = AppStarter.runUntilShown(DashboardActivity.class);
        // Field provisioning took the typed name, the tenant looked up and the stand-in's Google account.
        assertEquals("Kitchen phone", UserDataManager.getEndPointName());
        assertEquals("3001", UserDataManager.getTenantId());
        assertEquals("alex@example.com", UserDataManager.getUserName());
        // The login type is stored as the localised google string, so the expected value comes
        // from resources.
        assertEquals(login.getString(R.string.google), UserDataManager.getLoginType());
        // What the next start provisions with.
        assertFalse(UserDataManager.getUserEndPointId().isEmpty() || UserDataManager.getUserSecret().isEmpty());

        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        // The tab count and the pager's page count must both be three.
        assertEquals(3, ((ViewPager) dashboard.findViewById(R.id.vpFragmentHolder)).getAdapter().getCount());
        // The third tab's custom view must carry the events label.
        assertEquals(login.getString(R.string.events),
                ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tvTabName)).getText().toString());

        // Polled, because the service can be started after the dashboard shows.
        AppStarter.runUntil(() -> startedService(NotificationDispatchService.class), Duration.ofSeconds(10));
    }

    /**
     * Drains Robolectric's queue of started services and returns true on the first intent whose
     * component is the given class. Intents without a component are skipped. Because draining
     * consumes the queue, a later call only sees services started since the last one.
     */
    private static boolean startedService(Class<?> service) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }
}
