/*
 * Decodes H.264 frames pushed from the native side into a Surface, using MediaCodec in
 * asynchronous mode. Construction registers the object with SipJniWrapper under its view key.
 * onReceivedEncodedData then starts the codec on the first key frame, restarts it when a key frame
 * arrives at a new size, and passes frames to an AsyncVideoRenderer, which fills the codec's input
 * buffers. onStop releases the codec and clears the surface; a later start builds a fresh codec
 * and renderer. Frames arriving before setSurface are dropped until a key frame comes with a
 * surface set.
 */
package com.calredor.anyconnectsdk.stream.decoder.async;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.calredor.anyconnectsdk.stream.VideoResolutionListener;
import com.calredor.anyconnectsdk.stream.decoder.MediaCodecDecoder;
import com.calredor.anyconnectsdk.stream.decoder.listeners.MediaCodecEventHandler;
import com.zaldator.sipcontact.SipJniWrapper;
import com.smarter.ai.toolbox.Gui;

import java.io.IOException;

public class AsyncMediaCodecDecoder extends MediaCodecDecoder {

    private static final String TAG = "AsyncMediaCodecDecoder";

    private MediaCodec mediaCodec;
    private Surface surface = null;

    /**
     * -1 means no size is known. setMediaFormat sets them, stop resets them, and the restart
     * branch requires both to be known.
     */
    private int width = -1;
    private int height = -1;

    private boolean isMediaCodecStarted = false;
    /**
     * Set by restart and cleared by stop; frames keep being fed while either this or
     * isMediaCodecStarted is true.
     */
    private boolean isMediaCodecRestarted = false;
    /**
     * Set after release in stop, so the next start creates a new codec and renderer.
     */
    private boolean isMediaCodecReleased = false;

    private static final String MIME_TYPE_VIDEO_AVC = "video/avc";
    private MediaFormat mediaFormat;

    private String viewKey = "";
    private AsyncVideoRenderer asyncVideoRenderer;
    private MediaCodecEventHandler.SurfaceListener surfaceListener;
    private VideoResolutionListener videoResolutionListener;

    @Override
    public void setVideoResolutionListener(VideoResolutionListener videoResolutionListener) {
        this.videoResolutionListener = videoResolutionListener;
    }

    /**
     * The codec is created but not configured; configuration waits for the first key frame, which
     * supplies the size.
     */
    public AsyncMediaCodecDecoder(String viewKey) throws IOException {
        Log.v(TAG, "MediaCodec decoder constructed");
        mediaCodec = MediaCodec.createDecoderByType(MIME_TYPE_VIDEO_AVC);
        Log.v(TAG, "MediaCodec instance created");
        SipJniWrapper.setFrameAvailableListener(viewKey, this);
        this.viewKey = viewKey;
        asyncVideoRenderer = new AsyncVideoRenderer(mediaCodec);
    }

    /**
     * Same as the single-argument constructor, but sets the resolution listener before registering
     * with SipJniWrapper.
     */
    public AsyncMediaCodecDecoder(String viewKey, VideoResolutionListener videoResolutionListener) throws IOException {
        Log.v(TAG, "MediaCodec decoder constructed");
        mediaCodec = MediaCodec.createDecoderByType(MIME_TYPE_VIDEO_AVC);
        this.videoResolutionListener = videoResolutionListener;
        Log.v(TAG, "MediaCodec instance created");
        SipJniWrapper.setFrameAvailableListener(viewKey, this);
        this.viewKey = viewKey;
        asyncVideoRenderer = new AsyncVideoRenderer(mediaCodec);
    }

    @Override
    public void onReceivedEncodedData(byte[] bytes, int bufferSize, boolean isKeyFrame, int receivedWidth, int receivedHeight, int frameIndex, long timeStamp) {

        // A key frame with a new resolution reconfigures the running codec.
        if (isKeyFrame && width != -1 && height != -1 &&
                (receivedWidth != width || receivedHeight != height)) {
            // Clearing the flag first lets restart pass its guard on every size change, not only
            // the first; isMediaCodecStarted stays true.
            isMediaCodecRestarted = false;
            restart(receivedWidth, receivedHeight);
            // The new size is reported even if restart returned early for lack of a surface.
            notifyVideoSizeChanged(timeStamp, frameIndex, receivedWidth, receivedHeight);
        } else if (isKeyFrame && !isMediaCodecStarted) {
            start(receivedWidth, receivedHeight);
            notifyVideoSizeChanged(timeStamp, frameIndex, receivedWidth, receivedHeight);
        }

        // Delta frames before the first key frame are dropped here. So are all frames while start
        // keeps failing for want of a surface.
        if (!isMediaCodecStarted && !isMediaCodecRestarted) {
            Log.v(TAG, "MediaCodec is not running. Decoding and rendering skipped");
            return;
        }

        // May block the caller while 1000 frames are already queued.
        asyncVideoRenderer.feedEncodedData(bytes);
    }

    @Override
    public void onResume() {
        // After onStop, width and height are -1, so setMediaFormat rejects them and configure uses
        // the last stored mediaFormat.
        start(width, height);
        Log.v(TAG, "MediaCodec started from native thread");
    }

    @Override
    public void onStop() {
        stop();
        Log.v(TAG, "MediaCodec stopped from native thread");
        if (surfaceListener != null) {
            // The surface listener is called through Gui.get().run, after the codec has already
            // been released.
            Gui.get().run(() -> surfaceListener.onClearSurface());
        }
    }

    @Override
    public String getListenerKey() {
        return viewKey;
    }

    private void notifyVideoSizeChanged(long timeStamp, int frameIndex, int receivedWidth, int receivedHeight) {
        // Both the listener and the handler it returns must be non-null; otherwise the change is
        // only logged.
        if (videoResolutionListener != null
                && videoResolutionListener.getVideoStateChangeListener() != null) {
            videoResolutionListener.getVideoStateChangeListener().onReceivedVideoResolution(timeStamp,
                    frameIndex, receivedWidth, receivedHeight);
        } else {
            Log.v(TAG, "VideoStateChangeListener is null");
        }
    }

    @Override
    public void registerSurfaceListener(MediaCodecEventHandler.SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    @Override
    public void setSurface(Surface surface) {
        // Only stored: a running codec keeps its old surface until the next start or restart
        // configures it.
        this.surface = surface;
    }

    private void setMediaFormat(int width, int height) {

        Log.v(TAG, "setMediaFormat >> " + width + ", " + height);
        // Non-positive sizes leave width, height and mediaFormat unchanged; for example, 0x720
        // logs an error and returns.
        if (width < 1 || height < 1) {
            Log.e(TAG, "setMediaFormat >> Invalid parameter");
            return;
        }

        this.width = width;
        this.height = height;

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE_VIDEO_AVC, width, height);

        this.mediaFormat = mediaFormat;
    }

    private void start(int width, int height) {
        if (surface == null) {
            Log.e(TAG, "Surface is null");
        } else if (isMediaCodecStarted) {
            Log.e(TAG, "MediaCodec is already started");
        } else {
            try {
                if (isMediaCodecReleased) {
                    mediaCodec = MediaCodec.createDecoderByType(MIME_TYPE_VIDEO_AVC);
                    asyncVideoRenderer = new AsyncVideoRenderer(mediaCodec);
                    isMediaCodecReleased = false;
                }
                setMediaFormat(width, height);
                // The renderer must start before configure, because its worker's constructor calls
                // setCallback, which MediaCodec requires before configure for asynchronous mode.
                asyncVideoRenderer.start();
                Log.v(TAG, "asyncVideoRenderer start done");
                mediaCodec.configure(mediaFormat, surface, null, 0);
                Log.v(TAG, "MediaCodec configure done");
                mediaCodec.start();
                Log.v(TAG, "MediaCodec start done");
                isMediaCodecStarted = true;
            } catch (Exception e) {
                // On failure isMediaCodecStarted stays false, so the next key frame tries again.
                Log.e(TAG, "MediaCodec exception >>  " + e.getLocalizedMessage());
            }
        }
    }

    private void stop() {
        // Releases the codec; after release this MediaCodec instance cannot be configured again,
        // so a later start creates a new one.
        if (isMediaCodecStarted || isMediaCodecRestarted) {

            try {
                // If flush throws, stop and release are skipped and isMediaCodecReleased stays
                // false, but the flags below are still cleared.
                mediaCodec.flush();
                Log.v(TAG, "MediaCodec flush done");
                mediaCodec.stop();
                Log.v(TAG, "MediaCodec stop done");
                mediaCodec.release();
                isMediaCodecReleased = true;
                Log.v(TAG, "MediaCodec release done");
            } catch (IllegalStateException e) {
                Log.e(TAG, "MediaCodec flush failed >> " + e.getLocalizedMessage());
            }
            // Resetting the size sends the next key frame down the start branch instead of
            // restart.
            width = height = -1;
            isMediaCodecStarted = false;
            isMediaCodecRestarted = false;
            asyncVideoRenderer.stop();
        }
    }

    private void restart(int width, int height) {

        if (surface == null) {
            Log.e(TAG, "Surface is null");
        } else if (isMediaCodecRestarted) {
            Log.e(TAG, "MediaCodec is already started");
        } else {
            try {
                // The format is set before reset, so configure below uses the new size.
                setMediaFormat(width, height);
                // The old worker and the buffer indices it holds belong to the codec before the
                // reset, so a fresh renderer takes over.
                asyncVideoRenderer.stop();
                asyncVideoRenderer = new AsyncVideoRenderer(mediaCodec);
                // reset returns the codec to the uninitialized state, which drops the old
                // callback; starting the renderer re-sets it before configure.
                mediaCodec.flush();
                Log.v(TAG, "MediaCodec flush done");
                mediaCodec.reset();
                Log.v(TAG, "MediaCodec reset done");

                asyncVideoRenderer.start();
                Log.v(TAG, "asyncVideoRenderer start done");

                mediaCodec.configure(mediaFormat, surface, null, 0);
                Log.v(TAG, "MediaCodec configure done");

                mediaCodec.start();
                Log.v(TAG, "MediaCodec start done");
                // isMediaCodecStarted is left as it was; either flag keeps frames flowing.
                isMediaCodecRestarted = true;
            } catch (IllegalStateException e) {
                Log.e(TAG, "MediaCodec exception >>  " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Returns -1 before the first valid setMediaFormat and after stop.
     */
    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }
}
