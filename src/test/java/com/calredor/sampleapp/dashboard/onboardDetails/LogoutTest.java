package com.calredor.sampleapp.dashboard.onboardDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.dashboard.BackgroundApiCommand;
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
public class LogoutTest {
    @Test
    public void logoutFromThePictureMenuEndsTheSignInAndGoogleSignsInAgainAsTheNewPhone() throws Exception {
        // The login type and user name are set before sign-in so the details later read "Google"
        // and this address.
        UserDataManager.setLoginType(Supplier.getString(R.string.google));
        UserDataManager.setUserName("alex@example.com");
        Activity dashboard = AppStarter.startSignedIn();
        // Logout is only meaningful once a pairing token is stored; the later empty-token check
        // depends on this.
        AppStarter.runUntil(() -> !PreferenceDataManager.quickGet("pairingToken", "").isEmpty(), Duration.ofSeconds(20));

        dashboard.findViewById(R.id.profilePictureHolder).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_logout, 0);
        OnBoardSheets.awaitSheetMessage(dashboard, dashboard.getString(R.string.are_you_sure_you_want_to_log_out));
        OnBoardSheets.tapInSheet(dashboard, R.id.bYes);

        LoginActivity login = AppStarter.runUntilShown(LoginActivity.class);
        // Robolectric leaves the finished dashboard alive, and the check below needs its lifecycle
        // ended before the new sign-in.
        OnBoardSheets.destroyFinished(dashboard);
        // The stand-in forgot this phone, and the app's stored settings are gone.
        assertNull(CloudModel.get().phone("2001"));
        assertNull(CloudModel.get().current);
        assertEquals("", PreferenceDataManager.quickGet("pairingToken", ""));

        Activity again = OnBoardSheets.signInWithGoogle(login, "Kitchen phone");
        String id = CloudModel.get().current.id;
        assertEquals("Kitchen phone", CloudModel.get().current.name);
        // The app's stored endpoint id must be the one CloudModel assigned on the new sign-in.
        assertEquals(id, UserDataManager.getUserEndPointId());
        // The OnBoard tab shows the new phone as fetched after access started, not the last session's.
        AppStarter.runUntil(() -> BackgroundApiCommand.get().getEndpointInfoData().getValue() != null
                && id.equals(BackgroundApiCommand.get().getEndpointInfoData().getValue().getEndpointId()), Duration.ofSeconds(20));
        // One value a line in the order device id, name, tenant, login type and user, as details
        // builds it.
        OnBoardSheets.awaitDetails(again, id + "\nKitchen phone\nDemo Tenant\nGoogle\nalex@example.com\n");
        // No endpoint info request carried an empty id, not even from data left over from the
        // logged-out session.
        assertFalse(CloudModel.get().endpointInfoRequests.contains(""));
    }
}
