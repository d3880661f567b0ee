/*
 * Checks the dashboard's connectivity banner as ShadowAccess switches the network off and on.
 * Going offline must show the banner with the not-connected text. Coming back must change it to
 * the connected text, which then hides by itself.
 */
package com.calredor.sampleapp.dashboard;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.ShadowAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityBannerTest {
    @Test
    public void bannerShowsTheLostAndTheRegainedConnection() throws Exception {
        Activity dashboard = AppStarter.startSignedIn();
        TextView banner = dashboard.findViewById(R.id.tvConnectivity);

        ShadowAccess.setConnectivity(false);
        // Both visibility and exact text are required, since the banner view may already be
        // visible with the other message.
        AppStarter.runUntil(() -> banner.getVisibility() == View.VISIBLE
                && banner.getText().toString().equals(dashboard.getString(R.string.notConnectedToNetwork)), Duration.ofSeconds(10));

        ShadowAccess.setConnectivity(true);
        // Only the text is awaited here; the banner hiding follows later on its own.
        AppStarter.runUntil(() -> banner.getText().toString().equals(dashboard.getString(R.string.connectedToNetwork)),
                Duration.ofSeconds(10));
        // The regained connection's banner goes away by itself.
        AppStarter.runUntil(() -> banner.getVisibility() == View.GONE, Duration.ofSeconds(10));
    }
}
