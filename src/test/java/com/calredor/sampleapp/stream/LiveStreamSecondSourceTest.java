/*
 * Checks that a second source on an open camera fills the second holder. The popup's single-image
 * layout must then hide that holder and the sensor area while keeping the first. Finally the close
 * button must end every active stream and finish the screen.
 */
package com.calredor.sampleapp.stream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.CloudModel;
import com.calredor.standin.ShadowStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamSecondSourceTest {
    @Test
    public void aSecondSourceFillsTheSecondHolderTheOneImageLayoutHidesItAndCloseStopsTheStream() throws Exception {
        LiveStreamActivity live = LiveStreamTest.open(AppStarter.startSignedIn(), "1001");
        AppStarter.runUntil(() -> CloudModel.get().framesSent.getOrDefault("1001", 0) > 3, Duration.ofSeconds(20));
        View second = live.findViewById(R.id.secondStreamHolder);
        // Before the extra source is added, the second holder must not be both visible and holding
        // a stream view.
        assertFalse(second.isShown() && second.findViewById(R.id.receiverMyStream) != null);

        ShadowStream.addSource("1001");
        AppStarter.runUntil(() -> second.isShown() && second.findViewById(R.id.receiverMyStream) != null,
                Duration.ofSeconds(10));
        assertNotNull(live.findViewById(R.id.firstStreamHolder).findViewById(R.id.receiverMyStream));

        // The layout popup's single-image layout keeps the first source only and hides the sensors.
        live.findViewById(R.id.ivLayoutChanger).performClick();
        // The popup is looked up afresh on each poll, because none exists until the layout
        // button's click has shown one.
        AppStarter.runUntil(() -> popup() != null && popup().isShowing(), Duration.ofSeconds(10));
        popup().getContentView().findViewById(R.id.oneImage).performClick();
        // By this point the popup exists, so calling isShowing on it cannot hit null. The wait
        // ends once choosing the single image has closed the popup.
        AppStarter.runUntil(() -> !popup().isShowing() && !second.isShown()
                && !live.findViewById(R.id.additionalDataHolderParent).isShown(), Duration.ofSeconds(10));
        assertTrue(live.findViewById(R.id.firstStreamHolder).isShown());

        live.findViewById(R.id.ivClose).performClick();
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.isEmpty() && live.isFinishing(), Duration.ofSeconds(10));
    }

    private static PopupWindow popup() {
        // Robolectric's application shadow records the most recently shown PopupWindow, or null if
        // none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
