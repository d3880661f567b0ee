package com.calredor.sampleapp.dashboard.onboardDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.dashboard.DashboardActivity;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.onboard.login.LoginActivity;
import com.calredor.standin.CloudModel;
import com.smarter.ai.toolbox.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetTest {
    @Test
    public void resetAsksEndsTheMicrosoftSignInAndMicrosoftSignsInAgain() throws Exception {
        UserDataManager.setLoginType(Supplier.getString(R.string.microsoft));
        UserDataManager.setUserName("alex@example.com");
        Activity dashboard = AppStarter.startSignedIn();

        dashboard.findViewById(R.id.tvReset).performClick();
        OnBoardSheets.awaitSheetMessage(dashboard,
                dashboard.getString(R.string.are_you_sure_you_want_to_reset, "Alex's phone"));
        OnBoardSheets.tapInSheet(dashboard, R.id.bYes);

        LoginActivity login = AppStarter.runUntilShown(LoginActivity.class);
        // Destroys the dashboard that finished on reset, so the dashboard reached after onboarding
        // is the only one left alive.
        OnBoardSheets.destroyFinished(dashboard);
        assertNull(CloudModel.get().phone("2001"));

        ((EditText) login.findViewById(R.id.etEndPointName)).setText("Porch phone");
        ((EditText) login.findViewById(R.id.etTenantName)).setText("demo");
        login.findViewById(R.id.bOnboard).performClick();
        // Onboarding asks for a provider in a sheet; choosing Microsoft here is what the final
        // login-type assertion checks.
        OnBoardSheets.tapInSheet(login, R.id.bMicrosoftLogin);
        AppStarter.runUntilShown(DashboardActivity.class);
        assertEquals("Porch phone", CloudModel.get().current.name);
        assertEquals(CloudModel.get().current.id, UserDataManager.getUserEndPointId());
        assertEquals(login.getString(R.string.microsoft), UserDataManager.getLoginType());
    }
}
