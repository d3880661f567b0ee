/*
 * Drives a signed-in app through access and presence changes on one camera, and checks that each
 * change posts its own notification under the PORCH title. It then checks that tapping the last
 * notification opens that camera's details. Each change is made through ShadowAccess, and the tray
 * is polled with waitFor before the next change, so the notifications are seen in the order the
 * changes were made. The app's own view of the camera is waited on between some steps, so that
 * each change starts from a settled state.
 */
package com.calredor.sampleapp.notification;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.Context;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.accesscontrol.details.AclDetailsActivity;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.camera.data.CameraStateType;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AclNotificationTest {
    /**
     * Every notification in this test is looked up under this title, and find compares it exactly
     * against EXTRA_TITLE.
     */
    private static final String PORCH = "Sam's Porch";

    @Test
    public void accessAndPresenceChangesPostNotificationsAndATapOpensTheCamera() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppStarter.startSignedIn();
        // Both conditions must hold before any change is made: services started once and camera
        // 1003 Online in the app.
        AppStarter.runUntil(() -> AppStarter.startServices() == 1
                && CameraInfoProvider.getCameraState("1003") == CameraStateType.Online, Duration.ofSeconds(20));

        // Sam, the owner of camera 1003, takes Alex's access away, gives it back as Admin, then makes him a Viewer.
        ShadowAccess.setRole("1003", "501", null);
        waitFor(app.getString(R.string.cameraHasBeenRemoved));
        // Waits for the endpoint itself to be gone from CameraInfoProvider, not only for its
        // notification, before access is granted again.
        AppStarter.runUntil(() -> !CameraInfoProvider.hasEndpoint("1003"), Duration.ofSeconds(10));
        ShadowAccess.setRole("1003", "501", "Admin");
        waitFor(app.getString(R.string.cameraHasBeenAddedWithRole, "Admin"));
        // The camera must read Online again before its role is changed, so the next notification
        // is a role change.
        AppStarter.runUntil(() -> CameraInfoProvider.getCameraState("1003") == CameraStateType.Online, Duration.ofSeconds(10));
        ShadowAccess.setRole("1003", "501", "Viewer");
        waitFor(app.getString(R.string.roleHasBeenChangedToRole, "Viewer"));

        ShadowAccess.setPresence("1003", "Offline");
        waitFor(app.getString(R.string.cameraHasGoneOffline));
        ShadowAccess.setPresence("1003", "Online");
        Notification online = waitFor(app.getString(R.string.cameraIsNowOnline));

        // Sending the body intent and idling the main looper leads to AclDetailsActivity, whose
        // intent carries the camera under "endpoint_id".
        NotificationTray.tap(online.contentIntent);
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        assertEquals("1003", details.getIntent().getStringExtra("endpoint_id"));
    }

    private static Notification waitFor(String text) throws Exception {
        // Polls for up to ten seconds, then calls find once more to return the match, because the
        // condition only yields a boolean.
        AppStarter.runUntil(() -> NotificationTray.find(PORCH, text) != null, Duration.ofSeconds(10));
        return NotificationTray.find(PORCH, text);
    }
}
