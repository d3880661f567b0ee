/*
 * Decodes a live H.264 stream for one view into an Android Surface using a synchronous MediaCodec.
 * Each encoded frame enters through onReceivedEncodedData, which starts the codec on the first key
 * frame that has a size and restarts it when a key frame brings a different size, then feeds the
 * frame through decode and render. setSurface may come before or after that first key frame. The
 * volatile surface, width, height and isCodecConfigured fields carry the state between threads,
 * and width and height of -1 mean not running. The steps that touch the codec are synchronized on
 * the instance, and onStop tears everything down.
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
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An instance built with sourceId 0 never creates a codec or registers for frames. Each entry
 * point that leads to the codec checks for that id and returns early.
 */
public class LiveViewMediaCodecDecoder extends MediaCodecDecoder {

    private static final String TAG = "EMSDK";
    private static final boolean VERBOSE = false;
    private static final String MIME_TYPE_VIDEO_AVC = "video/avc"; // H.264 Advanced Video Coding
    /**
     * A zero timeout makes dequeueInputBuffer return at once when no buffer is free, so the frame
     * is skipped instead of stalling the calling thread while the codec is backed up.
     */
    private static final long DEQUEUE_INPUT_TIME_OUT_USEC = 0; // -1 waits indefinitely, 0 does not wait
    /**
     * render waits up to 10,000 µs (10 ms) per call for a decoded frame before dequeueOutputBuffer
     * reports INFO_TRY_AGAIN_LATER.
     */
    private static final long DEQUEUE_OUTPUT_TIME_OUT_USEC = 10000;

    private int sourceId;
    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;
    /**
     * Reused by every dequeueOutputBuffer call, and only touched inside the synchronized render.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private volatile Surface surface = null;
    /**
     * width and height double as the running flag: -1/-1 means no size is known yet or the codec
     * was stopped. setMediaFormat sets them as soon as a valid size arrives, before the codec is
     * configured.
     */
    private volatile int width = -1;
    private volatile int height = -1;

    /**
     * Set only after a successful configure and cleared on a failed configure or a stop.
     * setSurface uses it to choose between swapping the output surface in place and posting a full
     * restart.
     */
    private volatile boolean isCodecConfigured = false;

    private MediaCodecEventHandler.SurfaceListener surfaceListener;
    private VideoResolutionListener videoResolutionListener;

    private TaggedLogger logger = new TaggedLogger("MediaCodecLogger");
    private String viewKey;
    private boolean isErrorReportEnabled;

    public LiveViewMediaCodecDecoder(String endpointId, int sourceId, boolean isErrorReportEnabled) throws IOException {
        logger.log("===================================================");
        logger.log("MediaCodec decoder constructed.");
        this.sourceId = sourceId;
        // This is the key under which the instance registers for frames below, and it is what
        // getListenerKey returns.
        viewKey = ViewKeyGenerator.getViewKey(endpointId, sourceId);
        this.isErrorReportEnabled = isErrorReportEnabled;
        if(sourceId != 0) {
            // The codec is created here but stays unconfigured until both a surface and a
            // key-frame size are known.
            mediaCodec = MediaCodec.createDecoderByType(MIME_TYPE_VIDEO_AVC);
            logger.log("MediaCodec instance created.");
            SipJniWrapper.setFrameAvailableListener(viewKey, this);
        }else {
            logger.error("Constructor Skipping sourceId 0 for endpointId >> " + endpointId);
        }
    }

    @Override
    public void setVideoResolutionListener(VideoResolutionListener videoResolutionListener) {
        this.videoResolutionListener = videoResolutionListener;
    }

    /**
     * Receives encoded video data and incorporates in mediacodec
     */
    @Override
    public void onReceivedEncodedData(byte[] encodedData,
                                         int encodedLength, boolean isKeyFrame,
                                         int videoWidth, int videoHeight,
                                         int sourceId,long endpointId) {
        if(this.sourceId == 0){
            logger.error("onReceivedEncodedData() skipping sourceId 0");
            return;
        }

        // Only key frames with a positive size change the codec state, because a decoder
        // reconfigured on a delta frame would lack a reference picture. Example: running at
        // 640x480, a key frame reporting 1280x720 takes this branch, restarts at the new size and
        // notifies the listener. A later key frame at 1280x720 matches neither branch.
        if (isKeyFrame && (videoWidth > 0 && videoHeight > 0) &&
                this.width != -1 && this.height != -1 &&
                (this.width != videoWidth || this.height != videoHeight)) {
            restart(videoWidth, videoHeight);
            // The listener hears the new size right after the call, whether or not the codec came
            // up.
            notifyVideoSizeChanged(endpointId, sourceId, videoWidth, videoHeight);
        }else if (isKeyFrame && (videoWidth > 0 && videoHeight > 0) &&
                this.width == -1 && this.height == -1) {
            // This is the first usable key frame. start records the size even if no surface is
            // attached yet, so a later setSurface can finish the startup by posting a restart.
            start(videoWidth, videoHeight);
            notifyVideoSizeChanged(endpointId, sourceId, videoWidth, videoHeight);
        }

        // Still -1 here means no usable key frame has arrived since construction or the last stop,
        // so delta frames before that point are dropped.
        if (this.width == -1 && this.height == -1) {
            logger.log("MediaCodec is not running. Decoding and rendering skipped >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());
            return;
        }

        // Each incoming frame is queued, and then at most one decoded frame is pulled and
        // rendered. Both steps return on their own while the surface or the format is missing.
        try {
            decode(encodedData, encodedLength);
            render();
        } catch (Exception e) {
            logger.error("MediaCodec decode and render >> " + e.getLocalizedMessage() + " >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());
        }
    }

    /**
     * Both the resolution listener and the state listener it exposes must be set; otherwise the
     * size change is only logged.
     */
    private void notifyVideoSizeChanged(long endpointId, int sourceId, int videoWidth, int videoHeight) {
        if (videoResolutionListener != null && videoResolutionListener.getVideoStateChangeListener() != null) {
            logger.log("VideoStateChangeListener calling onReceivedVideoResolution with width >> " + videoWidth + ", height >> " + videoHeight + ", endpointId >> " + endpointId + ", sourceId >> " + sourceId + " >> viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
            videoResolutionListener.getVideoStateChangeListener().onReceivedVideoResolution(endpointId, sourceId, videoWidth, videoHeight);
        } else {
            logger.log("VideoStateChangeListener is null >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());
        }
    }

    @Override
    public void registerSurfaceListener(MediaCodecEventHandler.SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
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
    public void setSurface(final Surface surface) {
        if(this.sourceId == 0){
            logger.error("setSurface() skipping sourceId 0");
            return;
        }

        logger.log("setSurface() surface >> " + surface.hashCode() +  ", viewKey >> " + viewKey + " >> " + Thread.currentThread().getId());

        // The surface is stored before the running check so that a later start or restart
        // configures the codec with it.
        this.surface = surface;
        // No size is known yet, so the first key frame's call to start will pick up this surface.
        if (this.width == -1 && this.height == -1) {
            logger.log("MediaCodec is not started. Waiting for being started.");
            return;
        }

        try {
            logger.log("setOutputSurface() called for  >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());
            // A configured codec can switch surfaces in place. Otherwise, as when a key frame set
            // the size while no surface existed, a full restart is posted to the executor so it
            // runs off this thread and waits for the instance lock.
            if (isCodecConfigured) {
                mediaCodec.setOutputSurface(surface);
            } else {
                logger.error("MediaCodec is not configured yet for viewKey >> " + viewKey);
                Executor.ex(() -> {
                    restart(this.width, this.height);
                });
            }
        } catch (Exception e) {
            sendErrorReport(e);
            logger.error("setSurface() setOutputSurface error >> " + e.getMessage());

            if (e instanceof MediaCodec.CodecException) {
                MediaCodec.CodecException exception = (MediaCodec.CodecException)e;
                logger.error("setSurface() CodecException >> " +
                        "isTransient >> " + exception.isTransient() +
                        " isRecoverable >> " + exception.isRecoverable() +
                        " DiagnosticInfo >>" + exception.getDiagnosticInfo());
            }

            // Any failure, including a CodecException from setOutputSurface, falls back to the
            // same posted restart at the current size.
            Executor.ex(() -> {
                restart(this.width, this.height);
            });
        }
    }

    private void sendErrorReport(Exception e) {
        if(isErrorReportEnabled) {
            MediaCodecErrorReporter.sendReport(e, viewKey);
        }
    }

    /**
     * Rejects sizes below 1 and leaves the state unchanged. On success it sets width and height
     * before any codec call, so the instance counts as running for onReceivedEncodedData and
     * setSurface even if configure later fails. The format carries only the MIME type and the
     * size, with no codec-specific data.
     */
    private synchronized void setMediaFormat(int videoWidth, int videoHeight) {
        logger.log("setMediaFormat >> " + videoWidth + ", " + videoHeight + " >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());
        if (videoWidth < 1 || videoHeight < 1) {
            logger.error("SetMediaFormat >> Invalid parameter >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());
            return;
        }
        this.width = videoWidth;
        this.height = videoHeight;
        mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE_VIDEO_AVC, videoWidth, videoHeight);
    }

    /**
     * Returns true when a 4-byte Annex B start code 00 00 00 01 begins at i. The i + 3 bound keeps
     * the reads inside the array, so positions near the end return false.
     */
    private static boolean isNalHeaderPrefix(byte[] data, int i) {
        return (i + 3) < data.length &&
                (data[i] & 0xff) == 0 &&
                (data[i+1] & 0xff) == 0 &&
                (data[i+2] & 0xff) == 0 &&
                (data[i+3] & 0xff) == 1;
    }

    /**
     * Copies parameter sets from an Annex B buffer into the format. A unit runs from position up
     * to the next start code, and its type is the low four bits of the byte after the start code.
     * Example: for 00 00 00 01 67 … 00 00 00 01 68 …, 0x67 & 0x0f is 7, so the first unit, start
     * code included, becomes csd-0. The scan then recurses at the second start code, where 0x68 &
     * 0x0f is 8, so that unit becomes csd-1.
     */
    private static void setNalUnit(MediaFormat format, byte[] nal, int position) {
        if (!isNalHeaderPrefix(nal, position)) {
            return;
        }

        int nextNalPos = position + 4;
        while (!isNalHeaderPrefix(nal, nextNalPos)) {
            nextNalPos++;
        }

        int nalType = nal[position + 4] & 0x0f & 0xff;
        if (nalType == 7) {
            // SPS
            ByteBuffer spsBuff = ByteBuffer.wrap(nal, position, nextNalPos - position);
            format.setByteBuffer("csd-0" , spsBuff);
            // Recursion happens only after an SPS, so a PPS is picked up only when it follows the
            // SPS directly.
            setNalUnit(format, nal, nextNalPos);
        }

        if (nalType == 8) {
            // PPS
            ByteBuffer ppsBuff = ByteBuffer.wrap(nal, position, nextNalPos - position);
            format.setByteBuffer("csd-1" , ppsBuff);
        }
    }

    /**
     * Runs only from the not-running state. Because setMediaFormat records the size first, a
     * missing surface makes this return with the size set and isCodecConfigured false, which is
     * the state that setSurface turns into a restart.
     */
    private synchronized void start(int videoWidth, int videoHeight) {
        if (this.width != -1 || this.height != -1) { return; }

        setMediaFormat(videoWidth, videoHeight);

        if (!isConfigured()) { return; }

        try {
            logger.log("start(int width, int height) reset viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
            // reset returns the codec to the Uninitialized state, which is the only state in which
            // configure is accepted.
            mediaCodec.reset();

            logger.log("start(int width, int height) configure viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
            // Passing the surface makes the decoder draw into it, which render relies on when it
            // releases buffers with render set to true.
            mediaCodec.configure(mediaFormat, surface, null, 0);
            logger.log("start(int width, int height) mediaCodec configured >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());

            isCodecConfigured = true;
        } catch (Exception e) {
            logger.error("start(int width, int height) Failed configuration >> " + e.getLocalizedMessage() + " >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());

            // A failed configure keeps the width and height set by setMediaFormat, so a later
            // setSurface sees a sized but unconfigured codec and posts a restart.
            isCodecConfigured = false;

            Surface targetSurface = this.surface;
            if (targetSurface != null) {
                logger.error("Error surface >> " + targetSurface.hashCode() + " " + targetSurface.isValid());
            }
            sendErrorReport(e);
            return;
        }

        try {
            logger.log("start(int width, int height) start viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
            mediaCodec.start();
            logger.log("start(int width, int height) started mediaCodec  >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());
            this.width = videoWidth;
            this.height = videoHeight;
        } catch (IllegalStateException e) {
            logger.error("start(int width, int height) MediaCodec start failed >> " + e.getLocalizedMessage() + " >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());
            sendErrorReport(e);
        }
    }

    /**
     * Flushes, stops and releases a started codec. A failed flush is only logged, so stop and
     * release are still attempted. Afterwards the format, size and configured flag are reset, so
     * the instance reads as not running.
     */
    private synchronized void stop() {
        if(this.sourceId == 0){
            logger.error("stop() skipping sourceId 0");
            return;
        }

        // A codec that never started has nothing to flush or stop, but is still released.
        if (this.width == -1 && this.height == -1) { mediaCodec.release(); return; }

        try {
            logger.log("stop() flush viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
            mediaCodec.flush();
        } catch (IllegalStateException e) {
            logger.error("stop() flush error >> " + e.getLocalizedMessage());
        }

        try {
            logger.log("stop() stop viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
            mediaCodec.stop();

            logger.log("stop() release viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
            mediaCodec.release();
            logger.log("stop() stop and release >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());
        } catch (Exception e) {
            logger.error("stop() stop error >> " + e.getLocalizedMessage() + " >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());

            sendErrorReport(e);
        }
        mediaFormat = null;
        this.height = -1;
        this.width = -1;
        isCodecConfigured = false;
    }

    /**
     * Reconfigures the same codec at a new size in this order: flush (only if configured), reset,
     * configure with the current surface, start. A failed reset is reported but does not prevent
     * the configure attempt. Example: going from 640x480 to 1280x720 rebuilds the format at
     * 1280x720, and width and height hold 1280x720 even if configure then fails.
     */
    private synchronized void restart(int videoWidth, int videoHeight) {
        setMediaFormat(videoWidth, videoHeight);

        // Without a surface, nothing beyond the recorded size and format changes.
        if (!isConfigured()) { return; }

        if (isCodecConfigured) {
            try {
                logger.log("restart() flush viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
                mediaCodec.flush();
            } catch (IllegalStateException e) {
                logger.error("restart() flush error >> " + e.getLocalizedMessage());
            }
        } else {
            logger.error("restart() MediaCodec is not configured. Skipping flush");
        }

        try {
            logger.log("restart() reset viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
            mediaCodec.reset();
            logger.log("restart() mediaCodec reset done >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());
        } catch (Exception e) {
            logger.error("restart() reset error >> " + e.getLocalizedMessage() + " >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());
            sendErrorReport(e);
        }

        try {
            logger.log("restart() configure viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
            mediaCodec.configure(mediaFormat, surface, null, 0);
            logger.log("restart() mediaCodec configured >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());

            isCodecConfigured = true;
        } catch (Exception e) {
            logger.error("restart() Failed configuration >> " + e.getLocalizedMessage() + " >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());

            isCodecConfigured = false;

            sendErrorReport(e);
            return;
        }

        try {
            logger.log("restart() start viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
            mediaCodec.start();

            logger.log("restart() mediaCodec started >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());
            this.width = videoWidth;
            this.height = videoHeight;
        } catch (IllegalStateException e) {
            logger.error("restart() Failed start >> " + e.getLocalizedMessage() + " >> viewKey >>" + viewKey + " on Thread >> " + Thread.currentThread().getId());

            sendErrorReport(e);
        }
    }

    /**
     * Copies one encoded frame into a free input buffer and queues it with a presentation time in
     * microseconds from the monotonic clock. For example, System.nanoTime() of 5,000,000,000 gives
     * 5,000,000. With the zero timeout, a busy codec returns a negative index and the frame is
     * dropped.
     */
    private synchronized void decode(byte[] encodedData, int length) {
        try {
            if (!isConfigured()) { return; }

            int inputBufIndex = mediaCodec.dequeueInputBuffer(DEQUEUE_INPUT_TIME_OUT_USEC);
            if (inputBufIndex >= 0) {
                ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufIndex);
                if(inputBuffer != null) {

                    // A frame longer than the buffer's remaining space makes put throw, and the
                    // catch below reports it.
                    inputBuffer.put(encodedData, 0, length);

                    long timestamp = System.nanoTime() / 1000;
                    mediaCodec.queueInputBuffer(inputBufIndex, 0, length, timestamp, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorReport(e);
        }
    }

    /**
     * Pulls at most one output per call. A non-negative index is a decoded frame, released with
     * render set to true so it is drawn to the configured surface. The negative INFO codes are
     * only logged.
     */
    private synchronized void render() {
        try {
            if (!isConfigured()) { return; }

            int outBufIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, DEQUEUE_OUTPUT_TIME_OUT_USEC);
            switch (outBufIndex) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    logger.log("Output format changed: " + mediaCodec.getOutputFormat().getInteger(MediaFormat.KEY_COLOR_FORMAT) + " with viewKey >> " + viewKey);
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    if(VERBOSE) logger.log( "No output available, spin wait time: " + DEQUEUE_OUTPUT_TIME_OUT_USEC + " with viewKey >> " + viewKey);
                    break;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    if(VERBOSE) logger.log( "Ignore INFO_OUTPUT_BUFFERS_CHANGED with viewKey >> " + viewKey);
                    break;
                default:
                    mediaCodec.releaseOutputBuffer(outBufIndex, true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorReport(e);
        }
    }

    /**
     * Checks only that a surface and a format exist, not whether configure or start succeeded.
     */
    private boolean isConfigured() {
        if (surface == null) {
            logger.error("Surface is not available yet.");
            return false;
        }

        if (mediaFormat == null) {
            logger.error( "Codec-specific data is not configured yet.");
            return false;
        }

        return true;
    }

    @Override
    public void onResume() {
    }

    /**
     * Stops the codec, then posts onClearSurface to the GUI thread. The listener is notified even
     * for a sourceId 0 instance, where stop returns without doing anything.
     */
    @Override
    public void onStop() {
        stop();
        logger.log("onStop() MediaCodec stopped from native thread with viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());

        if(surfaceListener != null) {
            Gui.get().run(() -> {
                surfaceListener.onClearSurface();
            });
        }
    }

    @Override
    public String getListenerKey() {
        return viewKey;
    }
}
