/*
 * Decodes H.264 frames delivered through onReceivedEncodedData and renders them to a Surface,
 * doing all codec work synchronously on the calling thread. The first video frame configures and
 * starts the codec at that frame's size. A later size change resets and reconfigures the same
 * instance once. onStop releases the codec and clears the size and flags, so the next frame starts
 * it again. Every codec step is gated by isConfigured, which needs both a surface from setSurface
 * and a format built from a valid frame size; each start or size change is also reported to the
 * resolution listener.
 */
package com.calredor.anyconnectsdk.stream.decoder.sync;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.calredor.anyconnectsdk.stream.VideoResolutionListener;
import com.calredor.anyconnectsdk.stream.decoder.MediaCodecDecoder;
import com.calredor.anyconnectsdk.stream.decoder.listeners.MediaCodecEventHandler;
import com.zaldator.sipcontact.SipJniWrapper;
import com.smarter.ai.toolbox.Gui;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SyncMediaCodecDecoder extends MediaCodecDecoder {

    private VideoResolutionListener videoResolutionListener;


    /**
     * Creates the codec by MIME type and registers this object with SipJniWrapper under the id,
     * which getListenerKey later returns.
     */
    public SyncMediaCodecDecoder(String id) throws IOException {
        Log.v(TAG, "MediaCodec decoder constructed");

        mediaCodec = MediaCodec.createDecoderByType(MIMETYPE_VIDEO_AVC);

        Log.v(TAG, "MediaCodec instance created");
        SipJniWrapper.setFrameAvailableListener(id, this);
        viewKey = id;
    }

    /**
     * Same as the other constructor, but also keeps the listener that receives resolution reports.
     */
    public SyncMediaCodecDecoder(String id, VideoResolutionListener videoResolutionListener) throws IOException {
        Log.v(TAG, "MediaCodec decoder constructed");

        mediaCodec = MediaCodec.createDecoderByType(MIMETYPE_VIDEO_AVC);

        this.videoResolutionListener = videoResolutionListener;

        Log.v(TAG, "MediaCodec instance created");
        SipJniWrapper.setFrameAvailableListener(id, this);
        viewKey = id;
    }

    @Override
    public void setVideoResolutionListener(VideoResolutionListener videoResolutionListener) {
        this.videoResolutionListener = videoResolutionListener;
    }


    private static final String TAG = "EMSDK";
    private static final String MIMETYPE_VIDEO_AVC = MediaFormat.MIMETYPE_VIDEO_AVC; // H.264 Advanced Video
    private static final boolean VERBOSE = false;
    /**
     * Input waits at most 10 ms per try; while no input buffer is free, decode drains output
     * between tries so the codec can hand one back.
     */
    private static final long DEQUEUE_INPUT_TIME_OUT_USEC = 10000;
    /**
     * Each render call blocks at most 10 ms when no decoded frame is ready.
     */
    private static final long DEQUEUE_OUTPUT_TIME_OUT_USEC = 10000;

    private Surface surface = null;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;

    /**
     * -1 marks "no known size"; it is set by setMediaFormat and cleared again by stop.
     */
    private int width = -1;
    private int height = -1;

    private String viewKey = "";
    /**
     * start sets the first flag and restart sets the second; either one lets frames be decoded,
     * and only stop clears them.
     */
    private boolean isMediaCodecStarted = false;
    private boolean isMediaCodecRestarted = false;

    private MediaCodecEventHandler.SurfaceListener surfaceListener;


    @Override
    public void onReceivedEncodedData(byte[] data, int size, boolean isVideo, int width, int height, int rotation, long timestamp) {
        // A size change is handled only after a size is known and only once until stop; for
        // example 640x480 followed by 1280x720 calls restart(1280, 720), but a further change to
        // 800x600 is then decoded without reconfiguring.
        if (isVideo && this.width != -1 && this.height != -1 && (width != this.width || height != this.height) && !isMediaCodecRestarted) {
            restart(width, height);
            notifyVideoSizeChanged(timestamp, rotation, width, height);
        } else if (isVideo && !isMediaCodecStarted) {
            start(width, height);
            notifyVideoSizeChanged(timestamp, rotation, width, height);
        }

        // If start failed, for instance because no surface was set yet, the frame is dropped here
        // and the next frame retries start.
        if (!isMediaCodecStarted && !isMediaCodecRestarted) {
            Log.v(TAG, "MediaCodec is not running. Decoding and rendering skipped");
            return;
        }

        // A failure only loses this frame; the next frame goes through the same path.
        try {
            decode(data, size);
            render();
        } catch (Exception e) {
            Log.e(TAG, "MediaCodec >> " + e.getLocalizedMessage());
        }
    }

    private void notifyVideoSizeChanged(long timestamp, int rotation, int width, int height) {
        // The listener is optional, and without it size changes are only logged.
        if (videoResolutionListener == null || videoResolutionListener.getVideoStateChangeListener() == null) {
            Log.v(TAG, "VideoStateChangeListener is null");
            return;
        }

        videoResolutionListener.getVideoStateChangeListener().onReceivedVideoResolution(timestamp, rotation, width, height);
    }

    @Override
    public void registerSurfaceListener(MediaCodecEventHandler.SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Sizes below 1 leave the previous width, height and format untouched; the format carries only
     * the MIME type and the size.
     */
    private void setMediaFormat(int width, int height) {
        Log.v(TAG, "setMediaFormat >> " + width + ", " + height);

        if (width < 1 || height < 1) {
            Log.e(TAG, "setMediaFormat >> Invalid parameter");
            return;
        }

        this.width = width;
        this.height = height;

        mediaFormat = MediaFormat.createVideoFormat(MIMETYPE_VIDEO_AVC, width, height);
    }

    /**
     * Accepts only when bytes offset through offset+3 lie inside the array and read 00 00 00 01.
     */
    private static boolean isNalHeaderPrefix(byte[] stream, int offset) {
        if (offset + 3 >= stream.length) {
            return false; // return false if offset is invalid
        }

        return (stream[offset] & 0xFF) == 0x00 && //00
                (stream[offset + 1] & 0xFF) == 0x00 && //00
                (stream[offset + 2] & 0xFF) == 0x00 && //00
                (stream[offset + 3] & 0xFF) == 0x01; //01
    }


    /**
     * Copies an SPS into "csd-0" and a PPS into "csd-1", each with its start code, by scanning
     * from offset to the next start code; for [00 00 00 01 67 .. 00 00 00 01 68 ..], 0x67 & 0xF
     * gives 7, so the first unit becomes csd-0, and the recursion at the second start code finds
     * 0x68 & 0xF equal to 8 and stores csd-1.
     */
    private static void setNalUnit(MediaFormat mediaFormat, byte[] extraData, int offset) {

        if (!isNalHeaderPrefix(extraData, offset)) {
            return;
        }

        int headerSize = 4;

        int extraOffset = offset;
        extraOffset += headerSize;

        while (isNalHeaderPrefix(extraData, extraOffset) == false) {
            extraOffset++;
        }

        // NAL unit type 7 is SPS, 8 is PPS; both are passed with their start code prefix
        if ((extraData[offset + headerSize] & 0xFF & 0xF) == 7) {
            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(extraData, offset, (extraOffset - offset)));
            setNalUnit(mediaFormat, extraData, extraOffset);
        }

        if ((extraData[offset + headerSize] & 0xFF & 0xF) == 8) {
            mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(extraData, offset, (extraOffset - offset)));
        }
    }


    /**
     * Recreates the codec if stop released it, then stores the format before checking for a
     * surface, so a frame that arrives without a surface still records its size.
     */
    private void start(int width, int height) {
        if (mediaCodec == null) {
            try {
                mediaCodec = MediaCodec.createDecoderByType(MIMETYPE_VIDEO_AVC);
            } catch (IOException e) {
                Log.e(TAG, "MediaCodec creation failed >> " + e.getLocalizedMessage());
                return;
            }
        }

        setMediaFormat(width, height);

        if (!isConfigured()) {
            return;
        }

        // While the codec runs, only the stored size and format are refreshed.
        if (isMediaCodecStarted) {
            return;
        }

    try {
        // A configure failure leaves the started flag false, so frames are dropped and the next
        // one tries again.
        mediaCodec.configure(mediaFormat, surface, null, 0);
    } catch (Exception e) {
        Log.e(TAG, "Failed configuration >> " + e.getLocalizedMessage());
        return;
    }

        Log.e(TAG, "Decoder configured");

        try {
            mediaCodec.start();
            Log.v(TAG, "start");

            isMediaCodecStarted = true;
        } catch (IllegalStateException ise) {
            Log.e(TAG, "MediaCodec start failed >> " + ise.getLocalizedMessage());
        }

        Log.v(TAG, "Decoder started");
    }

    private void stop() {
        if (!isMediaCodecStarted && !isMediaCodecRestarted) {
            return;
        }

        try {
            // Flushing first discards queued input and output before the codec is stopped.
            mediaCodec.flush();
        } catch (IllegalStateException ise) {
            Log.e(TAG, "flush >> " + ise.getLocalizedMessage());
        }

        try {
            mediaCodec.stop();
            // The codec is released here and created again by the next start.
            mediaCodec.release();
            mediaCodec = null;
            Log.v(TAG, "stop and release");
        } catch (Exception e) {
            Log.e(TAG, "stop >> " + e.getLocalizedMessage());
        }

        // Clearing the size and both flags makes the next video frame take the first-frame path
        // into start.
        mediaFormat = null;
        width = -1;
        height = -1;
        isMediaCodecStarted = false;
        isMediaCodecRestarted = false;
    }

    /**
     * Reuses the same codec instance: reset returns it to the uninitialized state so configure can
     * accept the new format, while isMediaCodecStarted keeps its value.
     */
    private void restart(int width, int height) {
        if (isMediaCodecRestarted) {
            return;
        }

        setMediaFormat(width, height);
        try {
            mediaCodec.flush();
        } catch (IllegalStateException ise) {
            Log.e(TAG, "flush >> " + ise.getLocalizedMessage());
        }

        try {
            mediaCodec.reset();
            Log.v(TAG, "reset done");
        } catch (Exception e) {
            Log.e(TAG, "stop >> " + e.getLocalizedMessage());
        }

        if (!isConfigured()) {
            return;
        }
        try {
            mediaCodec.configure(mediaFormat, surface, null, 0);
            Log.v(TAG, "Decoder configured");
        } catch (Exception e) {
            Log.e(TAG, "Failed configuration >> " + e.getLocalizedMessage());
            return;
        }

        try {
            mediaCodec.start();
            Log.v(TAG, "Decoder started");

            isMediaCodecRestarted = true;
        } catch (IllegalStateException ise) {
            Log.e(TAG, "MediaCodec start failed >> " + ise.getLocalizedMessage());
        }
    }


    /**
     * Waits for a free input buffer while draining output, copies the frame in, and queues it
     * stamped with the current monotonic time rather than the frame's own timestamp.
     */
    private void decode(byte[] encodedData, int encodedDataSize) {
        try {
            if (!isConfigured()) {
                return;
            }

            Log.v("DecodeRender", "Decode: " + Thread.currentThread().getName());

            // Get input buffer index
            int inputBufferIndex = mediaCodec.dequeueInputBuffer(DEQUEUE_INPUT_TIME_OUT_USEC);
            while (inputBufferIndex < 0) {
                render();
                inputBufferIndex = mediaCodec.dequeueInputBuffer(DEQUEUE_INPUT_TIME_OUT_USEC);
            }
            // The loop above only exits with a valid index.
            if (inputBufferIndex < 0) {
                return;
            }

            ByteBuffer inputBuffer;
            // Before API 21 the buffer comes from the shared array and must be cleared by hand;
            // the newer getter returns a buffer ready for writing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                final ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
            } else {
                inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
            }

            if (inputBuffer == null) {
                return;
            }

            // A frame that exceeds the buffer capacity is dropped and the empty buffer handed back.
            if (encodedDataSize > inputBuffer.remaining()) {
                mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, System.nanoTime() / 1000L, 0);
                return;
            }
            inputBuffer.put(encodedData, 0, encodedDataSize);

            // Converts nanoseconds to the microseconds MediaCodec expects, so 5,000,000,000 ns
            // becomes 5,000,000 µs.
            long timestamp = System.nanoTime() / 1000L;

            mediaCodec.queueInputBuffer(inputBufferIndex, 0, encodedDataSize, timestamp, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dequeues at most one output buffer per call, so each decode call is followed by at most one
     * rendered frame plus any drained while waiting for input.
     */
    private void render() {
        try {
            if (!isConfigured()) {
                return;
            }

            Log.v("DecodeRender", "Render: " + Thread.currentThread().getName());

            int pendingIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, DEQUEUE_OUTPUT_TIME_OUT_USEC);

            switch (pendingIndex) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Log.v(TAG, "Output format changed: " + mediaCodec.getOutputFormat().getInteger((MediaFormat.KEY_COLOR_FORMAT)));

                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                default:
                    // Any non-negative index is a decoded frame; passing true sends it to the
                    // configured surface and returns the buffer to the codec.
                    mediaCodec.releaseOutputBuffer(pendingIndex, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both checks are needed because configure needs the surface as its output and setMediaFormat
     * rejects invalid sizes.
     */
    private boolean isConfigured() {
        if (surface == null) {
            Log.e(TAG, "Surface is not available yet.");
            return false;
        }

        if (mediaFormat == null) {
            Log.e(TAG, "Codec-specific data is not configured yet.");
            return false;
        }

        return true;
    }

    /**
     * After onStop the stored size is -1, so this only recreates the codec; decoding starts again
     * with the next video frame.
     */
    @Override
    public void onResume() {
        start(width, height);

        Log.v(TAG, "MediaCodec started from native thread");
    }

    /**
     * Clearing the surface is handed to Gui.get().run rather than called on the thread that
     * invoked onStop.
     */
    @Override
    public void onStop() {
        stop();

        Log.v(TAG, "MediaCodec stopped from native thread");

        if (surfaceListener != null) {
            Gui.get().run(() -> surfaceListener.onClearSurface());
        }
    }

    @Override
    public String getListenerKey() {
        return viewKey;
    }

    /**
     * Stays -1 until a valid frame size is set and returns to -1 after stop.
     */
    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }
}
