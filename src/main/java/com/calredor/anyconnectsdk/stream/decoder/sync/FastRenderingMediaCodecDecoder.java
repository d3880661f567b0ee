/*
 * Decodes the encoded video frames of one view with a synchronous MediaCodec and renders each
 * decoded frame straight to its output surface. The constructor registers the object with the
 * native layer under a view key built from endpoint and source IDs, and native code then calls
 * onReceivedEncodedData. That callback first handles resolution changes, then queues the frame
 * with decode and drains output with render. The codec is owned by MediaCodecDecoderPool, keyed by
 * the same view key: setSurface fetches it and onStop stops it. Source ID 0 is skipped by the
 * constructor, the data callback and setSurface.
 */
package com.calredor.anyconnectsdk.stream.decoder.sync;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.calredor.anyconnectsdk.stream.VideoResolutionListener;
import com.calredor.anyconnectsdk.stream.decoder.MediaCodecDecoder;
import com.calredor.anyconnectsdk.stream.decoder.MediaCodecErrorReporter;
import com.calredor.anyconnectsdk.stream.decoder.listeners.MediaCodecEventHandler;
import com.calredor.anyconnectsdk.stream.util.ViewKeyGenerator;
import com.zaldator.sipcontact.SipJniWrapper;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.nio.ByteBuffer;

public class FastRenderingMediaCodecDecoder extends MediaCodecDecoder {
    private static final String TAG = "EMSDK";
    private static final boolean VERBOSE = false;
    private static final String MIME_TYPE_VIDEO_AVC = "video/avc";
    /**
     * A zero timeout makes dequeueInputBuffer return at once when no input buffer is free, so
     * decode never stalls the calling thread.
     */
    private static final long DEQUEUE_INPUT_TIME_OUT_USEC = 0;
    /**
     * Each output dequeue waits up to 10000 microseconds (10 ms). Because the drain loop only ends
     * on a timed-out dequeue, every render call spends at least one such wait.
     */
    private static final long DEQUEUE_OUTPUT_TIME_OUT_USEC = 10000;

    private String viewKey;
    private int sourceId;
    private MediaCodec mediaCodec;
    private VideoResolutionListener videoResolutionListener;
    private volatile boolean isCodecConfigured = false;
    private MediaCodecEventHandler.SurfaceListener surfaceListener;
    /**
     * Reused across every dequeueOutputBuffer call, which fills it in, instead of allocating one
     * per frame.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private TaggedLogger logger = new TaggedLogger("MediaCodecLogger");
    private int height;
    private int width;
    /**
     * Gates sendErrorReport; when false, caught decode and render errors are only printed.
     */
    private boolean isErrorReportEnabled;

    public FastRenderingMediaCodecDecoder(String endPointId, int sourceId, boolean enableErrorReporting) {
        logger.log("===================================================");
        logger.log("MediaCodec decoder constructed.");
        this.sourceId = sourceId;
        // The same key is used to register with the native layer and for every pool lookup, so
        // both sides refer to one codec.
        this.viewKey = ViewKeyGenerator.getViewKey(endPointId, sourceId);
        this.isErrorReportEnabled = enableErrorReporting;

        // With source 0 nothing is registered, and the data callback and setSurface also return
        // early, so the instance stays inert.
        if (sourceId != 0) {
            logger.log("MediaCodec instance created.");
            SipJniWrapper.setFrameAvailableListener(viewKey, this);
        } else {
            logger.error("Constructor Skipping sourceId 0 for endpointId >> " + endPointId);
        }
    }

    @Override
    public void setVideoResolutionListener(VideoResolutionListener videoResolutionListener) {
        this.videoResolutionListener = videoResolutionListener;
    }

    @Override
    public void onReceivedEncodedData(byte[] encodedImage, int sampleSize, boolean propertyChanged, int videoWidth, int
            videoHeight, int sourceId, long endpointId) {

        if (this.sourceId == 0) {
            logger.error("onReceivedEncodedData() skipping sourceId 0");
            return;
        }

        // width and height start at 0. On the first propertyChanged frame of 1280x720 they differ,
        // so this branch pushes the size to the pool and stores it. A later frame of the same size
        // changes nothing.
        if (propertyChanged && (videoWidth > 0 && videoHeight > 0) && (width != -1 && height != -1) && (width !=
                videoWidth || height != videoHeight)) {
            // The pool is updated before listeners are told, so the codec already has the new size
            // when they react.
            MediaCodecDecoderPool.updateMediaCodecWithResolution(viewKey, videoWidth, videoHeight);
            notifyVideoSizeChanged(endpointId, sourceId, videoWidth, videoHeight);
        } else if (propertyChanged && (videoWidth > 0 && videoHeight > 0) && (width == -1 && height == -1)) {
            MediaCodecDecoderPool.updateMediaCodecWithResolution(viewKey, videoWidth, videoHeight);
            notifyVideoSizeChanged(endpointId, sourceId, videoWidth, videoHeight);
        }

        if (width == -1 && height == -1) {
            logger.log("MediaCodec is not running. Decoding and rendering skipped >>" + " viewKey >>" + viewKey + " " +
                    "on Thread" + " >> " + Thread.currentThread().getId());
            return;
        }

        // decode and render catch their own exceptions; this outer catch logs anything else so it
        // does not propagate back to the native caller.
        try {
            decode(encodedImage, sampleSize);
            render();
        } catch (Exception e) {
            logger.error("MediaCodec decode and render >> " + e.getLocalizedMessage() + " >> viewKey >>" + viewKey +
                    " on Thread >> " + Thread.currentThread().getId());
        }
    }

    private void notifyVideoSizeChanged(long endpointId, int sourceId, int videoWidth, int videoHeight) {
        // Stored before the listener runs, so getVideoWidth and getVideoHeight already return the
        // new size inside the callback.
        width = videoWidth;
        height = videoHeight;
        // Both the resolution listener and its state-change listener must be set, otherwise the
        // change is only logged.
        if (videoResolutionListener != null && videoResolutionListener.getVideoStateChangeListener() != null) {
            logger.log("VideoStateChangeListener calling onReceivedVideoResolution with width >> " + videoWidth +
                    ", height >> " + videoHeight + ", endpointId >> " + endpointId + ", sourceId >> " + sourceId +
                    " >> viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
            videoResolutionListener.getVideoStateChangeListener().onReceivedVideoResolution(endpointId, sourceId,
                    videoWidth, videoHeight);
        } else {
            logger.log("VideoStateChangeListener is null >> viewKey >>" + viewKey + " on Thread >> " + Thread
                    .currentThread().getId());
        }
    }

    @Override
    public void registerSurfaceListener(MediaCodecEventHandler.SurfaceListener listener) {
        this.surfaceListener = listener;
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public void setSurface(Surface surface) {

        if (sourceId == 0) {
            logger.error("setSurface() skipping sourceId 0");
            return;
        }

        // The first call creates the codec in the pool if needed and caches it. Later calls only
        // pass the new surface to the pool and keep the cached reference.
        if (mediaCodec == null) {
            MediaCodecDecoderPool.createMediaCodecIfRequired(viewKey, surface);
            mediaCodec = MediaCodecDecoderPool.getMediaCodec(viewKey);
        } else {
            MediaCodecDecoderPool.updateMediaCodecWithNewSurface(viewKey, surface);
        }

    }

    @Override
    public void onResume() {
    }

    private void sendErrorReport(Exception e) {
        if (isErrorReportEnabled) {
            MediaCodecErrorReporter.sendReport(e, viewKey);
        }
    }

    private void decode(byte[] encodedImage, int sampleSize) {
        try {
            if (mediaCodec == null) {
                logger.error("decode() mediaCodec null for viewKey >> " + viewKey);
                return;
            }
            // A negative index means no input buffer is free, and the frame is then dropped
            // without being queued.
            int inputBufferId = mediaCodec.dequeueInputBuffer(DEQUEUE_INPUT_TIME_OUT_USEC);
            if (inputBufferId >= 0) {
                ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferId);
                if (inputBuffer != null) {
                    // Copies the first sampleSize bytes. If sampleSize exceeds the array or the
                    // buffer capacity, put throws and the catch below reports it.
                    inputBuffer.put(encodedImage, 0, sampleSize);
                    // Wall-clock nanoseconds become microseconds, for example 5,000,000,000 ns
                    // gives 5,000,000 us.
                    long presentationTimeUs = System.nanoTime() / 1000L;
                    mediaCodec.queueInputBuffer(inputBufferId, 0, sampleSize, presentationTimeUs, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorReport(e);
        }
    }

    /**
     * All currently available output buffers are drained per input frame, so output keeps up with
     * input when the codec buffers several frames.
     */
    private void render() {
        try {
            if (mediaCodec == null) {
                logger.error("render() mediaCodec null for viewKey >> " + viewKey);
                return;
            }

            int outputBufferId;
            do {
            outputBufferId = mediaCodec.dequeueOutputBuffer(bufferInfo, DEQUEUE_OUTPUT_TIME_OUT_USEC);
            if (outputBufferId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // Ignore this status
            } else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // getInteger throws if the new format lacks a color format, and the catch then
                // ends this drain early.
                logger.log("Output format changed: " + mediaCodec.getOutputFormat().getInteger(MediaFormat
                        .KEY_COLOR_FORMAT) + " with viewKey >> " + viewKey);
            } else if (outputBufferId != MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Passing true renders the frame to the configured surface and returns the buffer
                // to the codec.
                mediaCodec.releaseOutputBuffer(outputBufferId, true);
            }
            } while (outputBufferId != MediaCodec.INFO_TRY_AGAIN_LATER);

        } catch (Exception e) {
            e.printStackTrace();
            sendErrorReport(e);
        }
    }

    @Override
    public void onStop() {
        // The cached mediaCodec reference is not cleared here, so a later setSurface takes the
        // update path with the same key.
        MediaCodecDecoderPool.stop(viewKey);
        logger.log("onStop() MediaCodec stopped from native thread with viewKey >> " + viewKey + " on Thread >> " +
                Thread.currentThread().getId());

        if (surfaceListener != null) {
            // The clear request is passed as a task to Gui.get().run rather than called directly
            // on this thread.
            Gui.get().run(() -> {
                surfaceListener.onClearSurface();
            });
        }
    }

    @Override
    public String getListenerKey() {
        // Returns the view key this decoder was registered under with the native layer.
        return viewKey;
    }
}
