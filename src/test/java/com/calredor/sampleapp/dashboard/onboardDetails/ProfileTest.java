package com.calredor.sampleapp.dashboard.onboardDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.dashboard.profile.ProfileActivity;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.onboard.login.LoginActivity;
import com.calredor.standin.CloudModel;
import com.smarter.ai.toolbox.PreferenceDataManager;
import com.smarter.ai.toolbox.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void profileShowsThePhoneWithTheAppVersionAndItsLinkLogsOut() throws Exception {
        UserDataManager.setLoginType(Supplier.getString(R.string.google));
        UserDataManager.setUserName("alex@example.com");
        PreferenceDataManager.forcePut("tenantName", "Demo Tenant");
        Activity dashboard = AppStarter.startSignedIn();

        dashboard.findViewById(R.id.profilePictureHolder).performClick();
        // Robolectric's ShadowPopupMenu hands back the most recently shown PopupMenu, so the
        // profile item can be invoked by id without locating the menu on screen.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_profile, 0);
        ProfileActivity profile = AppStarter.runUntilShown(ProfileActivity.class);
        // The version label's parent is used as the container whose texts OnBoardSheets.values
        // joins, so the expected string ends with the version after the onboard details.
        View details = (View) profile.findViewById(R.id.tvAppVersion).getParent();
        AppStarter.runUntil(() -> OnBoardSheets.values(details)
                .equals("2001\nAlex's phone\nDemo Tenant\nGoogle\nalex@example.com\n1.8.2\n"), Duration.ofSeconds(20));

        profile.findViewById(R.id.tvLogout).performClick();
        OnBoardSheets.awaitSheetMessage(profile, profile.getString(R.string.are_you_sure_you_want_to_log_out));
        // Logout goes ahead only after Yes in the sheet; the login screen appearing marks its end,
        // and only then are the cloud and preferences checked.
        OnBoardSheets.tapInSheet(profile, R.id.bYes);
        AppStarter.runUntilShown(LoginActivity.class);
        assertNull(CloudModel.get().phone("2001"));
        assertEquals("", PreferenceDataManager.quickGet("tenantName", ""));
    }
}
