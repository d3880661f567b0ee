/*
 * Checks recovery after the access instances are lost. Once access has started, ShadowAccess drops
 * the instances, and RecoveryCommand reports that recovery is needed. Recreating the dashboard
 * must start access again and clear that flag, signed in as the same phone "2001".
 */
package com.calredor.sampleapp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calredor.sampleapp.AppStarter;
import com.calredor.standin.CloudModel;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {
    @Test
    public void recreatedDashboardRecoversTheLostInstanceAndSignsInAgain() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        // Access must be up before the instances are invalidated. Otherwise there is nothing to
        // lose and recovery might not be needed.
        AppStarter.runUntil(() -> CloudModel.get().accessStarted, Duration.ofSeconds(20));

        ShadowAccess.invalidateInstances();
        // Confirms the precondition the recreate step depends on.
        assertTrue(RecoveryCommand.isRecoveryNecessary());
        // The system recreates the dashboard (the phone is turned, or the app comes back).
        dashboard.recreate();
        // Both conditions must hold together: access restarted and the recovery flag cleared.
        AppStarter.runUntil(() -> CloudModel.get().accessStarted && !RecoveryCommand.isRecoveryNecessary(), Duration.ofSeconds(20));
        assertEquals("2001", CloudModel.get().current.id);
    }
}
