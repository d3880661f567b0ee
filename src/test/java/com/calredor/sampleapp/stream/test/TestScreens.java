/*
 * Helpers for the test screens: a counting fake H.264 decoder, opening a screen with an
 * "endpointId" extra, and handing a SurfaceView a usable surface through its registered holder
 * callbacks. The decoder counter must be set up before a screen opens. The surface must be given
 * after the screen is shown, once its callbacks are registered.
 */
package com.calredor.sampleapp.stream.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calredor.sampleapp.AppStarter;

import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Opens a test screen by intent and plays the parts of Android Robolectric leaves out. */
final class TestScreens {
    private TestScreens() {
    }

    /** Counts the frames the H.264 decoders the app creates from now on decode. */
    static AtomicInteger countDecodedFrames() {
        // Input buffers are 512 × 1024 = 524,288 bytes and output buffers 176 × 144 × 3 / 2 =
        // 38,016 bytes, one 176 × 144 frame at 4:2:0. Every processed buffer adds one.
        AtomicInteger decoded = new AtomicInteger();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(512 * 1024, 176 * 144 * 3 / 2, (in, out) -> decoded.incrementAndGet()));
        return decoded;
    }

    /** Opens the screen as an intent from outside would, with the extra it reads. */
    static <T extends Activity> T open(Activity dashboard, Class<T> screen, String endpointId) throws Exception {
        // The screen is returned only once shown, so its views can be looked up at once.
        dashboard.startActivity(new Intent(dashboard, screen).putExtra("endpointId", endpointId));
        return AppStarter.runUntilShown(screen);
    }

    /** The window's compositor hands the view its surface once laid out; Robolectric's holder has none. */
    static void showSurface(SurfaceView view) {
        Surface surface = new Surface(new SurfaceTexture(false));
        // Only getSurface is overridden; everything else comes from Robolectric's fake holder.
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // The callbacks are copied first, so one that adds or removes callbacks while running does
        // not disturb the loop. Each callback is told the surface was created and then changed, in
        // the platform's order, at 176 × 144 in RGBA_8888.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 176, 144);
        }
    }
}
