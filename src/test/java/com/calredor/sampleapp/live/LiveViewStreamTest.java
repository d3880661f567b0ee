package com.calredor.sampleapp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.standin.CloudModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveViewStreamTest {
    @Test
    public void streamIconPlaysTheStreamShowsItsStatisticsAsSentAndCloseStopsIt() throws Exception {
        AtomicInteger decoded = new AtomicInteger();
        LiveViewActivity live = playFrontDoor((in, out) -> decoded.incrementAndGet());

        RecyclerView tiles = live.findViewById(R.id.rvImagers);
        AppStarter.runUntil(() -> streamTile(tiles) != null
                && CloudModel.get().framesSent.values().stream().anyMatch(sent -> sent > 3),
                Duration.ofSeconds(20));
        assertEquals(1, CloudModel.get().activeStreams.size());
        // Frames are decoded only after the video view has a surface, which showVideoUntil hands
        // it.
        showVideoUntil(tiles, () -> decoded.get() > 3, Duration.ofSeconds(20));

        longPress(tiles, streamTile(tiles));
        AppStarter.runUntil(() -> popup() != null && popup().isShowing(), Duration.ofSeconds(10));
        ListView menu = popup().getContentView().findViewById(R.id.lvMenu);
        menu.performItemClick(null, option(menu, live.getString(R.string.streamInfo)), 0);
        TextView packets = live.findViewById(R.id.currentPacketReceived);
        // A non-zero first digit followed by digits or commas, so 0 or empty text is rejected
        // while a count such as 1,204 passes.
        AppStarter.runUntil(() -> live.findViewById(R.id.statStreamLayout).getVisibility() == View.VISIBLE
                && packets.getText().toString().matches("[1-9][0-9,]*"), Duration.ofSeconds(10));
        // The connection took the camera's round trip; the rates follow the camera's 10 frames a second, a key
        // frame of about 38 kB each second among them.
        String connection = ((TextView) live.findViewById(R.id.currentConnection)).getText().toString();
        // One digit, an optional comma and up to three more, so 8 ms and 1,250 ms pass, while
        // anything of 10 000 ms or more fails.
        assertTrue(connection, connection.matches("[0-9],?[0-9]{0,3} ms"));
        String fps = ((TextView) live.findViewById(R.id.currentFrameRate)).getText().toString();
        // Accepts 9 as well as 10, allowing one frame of slack in the measured rate.
        assertTrue(fps, fps.matches("(9|10) fps"));
        String kbps = ((TextView) live.findViewById(R.id.currentTransferRate)).getText().toString();
        // Accepts 200 to 599 Kbps; one 38 kB key frame a second alone is about 304 kbit, which
        // lies inside that range.
        assertTrue(kbps, kbps.matches("[2-5][0-9]{2} Kbps"));

        live.findViewById(R.id.ivClose).performClick();
        AppStarter.runUntil(() -> CloudModel.get().activeStreams.isEmpty() && live.isFinishing(), Duration.ofSeconds(10));
    }

    /** Signed in, Front Door played from the devices tab, its frames going to a decoder that runs codec; the live view. */
    static LiveViewActivity playFrontDoor(ShadowMediaCodec.CodecConfig.Codec codec) throws Exception {
        // The shadow decoder gets a 512 KiB input buffer and an output buffer of 176 × 144 × 3 / 2
        // = 38 016 bytes, the size of one 176×144 YUV 4:2:0 frame. Each frame it handles runs
        // codec.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(512 * 1024, 176 * 144 * 3 / 2, codec));
        Activity dashboard = AppStarter.startSignedIn();
        // Waits until AppStarter.startServices() returns 1 before playing.
        AppStarter.runUntil(() -> AppStarter.startServices() == 1, Duration.ofSeconds(20));
        AppStarter.playFromDevices(dashboard, "Front Door");
        return AppStarter.runUntilShown(LiveViewActivity.class);
    }

    /**
     * Plays the window's renderer until the condition holds: it hands each video view the stream tile binds its
     * surface once drawn (the tile is bound again when the camera names its source); Robolectric draws none.
     */
    static void showVideoUntil(RecyclerView tiles, BooleanSupplier condition, Duration timeout) throws Exception {
        TextureView[] shown = {null};
        AppStarter.runUntil(() -> {
            TextureView video = streamTile(tiles).findViewById(R.id.receiverMyStream);
            // Only a video view not seen before gets the callback, so each rebinding to a new
            // TextureView receives exactly one surface. The size matches the decoder's 176×144
            // output.
            if (video != shown[0]) {
                shown[0] = video;
                video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 176, 144);
            }
            return condition.getAsBoolean();
        }, timeout);
    }

    /**
     * Returns the first laid-out child that holds the video view, or null if none does.
     */
    static View streamTile(RecyclerView tiles) {
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (tiles.getChildAt(i).findViewById(R.id.receiverMyStream) != null) return tiles.getChildAt(i);
        }
        return null;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Builds each row with getView(i, null, menu), a fresh view rather than the one on screen, and
     * compares its label. Returns the row's index, or throws AssertionError when no row matches.
     */
    static int option(ListView menu, String label) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView text = menu.getAdapter().getView(i, null, menu).findViewById(R.id.tvOptionLabel);
            if (label.contentEquals(text.getText())) return i;
        }
        throw new AssertionError("no option " + label);
    }

    /** A finger held on the tile past the long-press timeout, then lifted. */
    static void longPress(RecyclerView list, View tile) throws Exception {
        // getLeft and getTop are relative to the RecyclerView, so this is the tile's center in the
        // coordinates the list dispatches in.
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper by one second of test time, longer than the long-press timeout,
        // so the long-press callback fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The UP event reuses the DOWN time so the two events form one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idles again so whatever the long press posted, such as showing a popup, runs before the
        // caller checks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
