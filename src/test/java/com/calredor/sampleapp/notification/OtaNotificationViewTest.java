/*
 * Checks that the View action on Garage's firmware notification opens its details with the
 * firmware sheet offering 2.4.1, and that the notification is gone by the time the sheet shows.
 */
package com.calredor.sampleapp.notification;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.accesscontrol.details.AclDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OtaNotificationViewTest {
    @Test
    public void viewActionOpensTheFirmwareSheetAndTakesTheNotificationAway() throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(R.string.newFirmwareWupdateAvailable, "2.4.1");
        AppStarter.startSignedIn();
        AppStarter.runUntil(() -> AppStarter.startServices() == 1 && NotificationTray.find("Garage", text) != null,
                Duration.ofSeconds(20));

        NotificationTray.tap(NotificationTray.action(NotificationTray.find("Garage", text), "View"));
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        // One wait covers both conditions, which may come true in either order: the sheet's update
        // button is present and the notification has been removed.
        AppStarter.runUntil(() -> inSheet(details, R.id.btnUpdate) != null && NotificationTray.find("Garage", text) == null,
                Duration.ofSeconds(10));
        // inSheet is called again because the wait only reported that the button existed.
        assertEquals("2.4.1", ((TextView) inSheet(details, R.id.tvVersionCode)).getText().toString());
    }

    /**
     * Searches only visible fragments that have a view, and returns the view with the given id
     * from the first fragment whose layout holds it. It returns null when none does, for example
     * before the sheet has been attached.
     */
    private static View inSheet(AclDetailsActivity details, int id) {
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }
}
