/*
 * Checks two cases in which a tap on a vision notification starts no screen for the camera. A
 * Stream action on a camera the app has marked Offline shows the deviceIsOffline toast and starts
 * nothing. A body tap after every instance has been invalidated clears all notifications and
 * starts the splash screen. Both taps reuse one notification, which is posted once through
 * pushUntilShown.
 */
package com.calredor.sampleapp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.camera.data.CameraStateType;
import com.calredor.sampleapp.onboard.starter.SplashScreenActivity;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    @Test
    public void offlineCameraBlocksTheStreamActionAndALostInstanceLeadsToTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStarter.startSignedIn();
        AppStarter.runUntil(() -> AppStarter.startServices() == 1
                && CameraInfoProvider.getCameraState("1002") == CameraStateType.Online, Duration.ofSeconds(20));
        // The report is repeated until the notification shows, since a push sent before the
        // dispatch service listens is lost.
        Notification vision = NotificationTray.pushUntilShown("Garage", "Person in the garage",
                () -> ShadowAccess.reportVisionEvent("1002", "person", "Person in the garage", "person"));

        ShadowAccess.setPresence("1002", "Offline");
        // The app's stored state must read Offline before the tap, or the Stream action would see
        // an online camera.
        AppStarter.runUntil(() -> CameraInfoProvider.getCameraState("1002") == CameraStateType.Offline, Duration.ofSeconds(10));
        NotificationTray.tap(NotificationTray.action(vision, "Stream"));
        assertEquals(app.getString(R.string.deviceIsOffline), ShadowToast.getTextOfLatestToast());
        // A null here means the Stream tap queued no activity start.
        assertNull(shadowOf(app).getNextStartedActivity());

        // From here on, the body tap takes the lost-instance path.
        ShadowAccess.invalidateInstances();
        NotificationTray.tap(vision.contentIntent);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // getNextStartedActivity takes from the queue, so this reads the first start after the
        // earlier empty check, which must be the splash.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
