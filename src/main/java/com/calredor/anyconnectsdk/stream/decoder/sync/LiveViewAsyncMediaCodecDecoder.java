/*
 * Decodes an H.264 (AVC) live-view stream into a Surface using MediaCodec in asynchronous callback
 * mode. Encoded frames arrive through onReceivedEncodedData and are copied into the bounded frames
 * queue, while the codec's onInputBufferAvailable callback posts free input-buffer indices into a
 * second queue. A dedicated input thread pairs one frame with one index and queues it to the
 * codec, and decoded output is released straight to the surface. A frame carrying a new resolution
 * rebuilds the MediaFormat and reconfigures the codec, which only succeeds once setSurface has
 * supplied a surface; surface loss, removal and codec errors stop or recreate the codec.
 */
package com.calredor.anyconnectsdk.stream.decoder.sync;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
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
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;

public class LiveViewAsyncMediaCodecDecoder extends MediaCodecDecoder {

    private static final TaggedLogger logger = new TaggedLogger("AsyncMediaCodec");
    private static final TaggedLogger threadLogger = new TaggedLogger("AsyncMediaCodecThreads");

    private static final String CODEC_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Both queues hold up to 600 entries; once fewer than 60 slots remain, the 60 oldest entries
     * are dropped before the next put. For example, with 541 queued, 59 slots remain, so 60 are
     * drained, leaving 481, and the put makes 482, so a producer rarely blocks.
     */
    private static final int FRAME_BUFFER_CAPACITY = 600;
    private static final int FRAME_BUFFER_DRAINING_THRESHOLD = 60;
    private static final int FREE_INPUT_BUFFER_CAPACITY = 600;
    private static final int FREE_INPUT_BUFFER_DRAINING_THRESHOLD = 60;

    private Thread inputProcessorThread;
    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;
    /**
     * Volatile because the codec callbacks, the input thread and the caller of setSurface all read
     * it from different threads.
     */
    private volatile Surface surface = null;
    /**
     * Stays -1 until the first frame that reports a resolution.
     */
    private volatile int width = -1;
    private volatile int height = -1;
    /**
     * Fair queue, so threads blocked on put or take are served in arrival order.
     */
    private ArrayBlockingQueue<Frame> frames = new ArrayBlockingQueue<>(FRAME_BUFFER_CAPACITY, true);
    private ArrayBlockingQueue<Integer> freeInputBuffers = new ArrayBlockingQueue<>(FREE_INPUT_BUFFER_CAPACITY, true);
    private VideoResolutionListener videoResolutionListener;
    private MediaCodecEventHandler.SurfaceListener surfaceListener;
    /**
     * Together with lastRestarted, keeps restartMediaCodec from re-entering or running more than
     * once within 500 ms.
     */
    private volatile boolean isRestarting;
    private volatile long lastRestarted = Long.MIN_VALUE;
    private volatile boolean keepInputProcessing = true;
    private String viewKey;

    /**
     * The view key derived from endpointId and sourceId identifies this decoder to the native
     * layer and to error reports.
     */
    public LiveViewAsyncMediaCodecDecoder(String endpointId, int sourceId) throws IOException {
        super();
        logger.log("===================================================");
        logger.log("LiveViewAsyncMediaCodecDecoder constructed.");
        this.viewKey = ViewKeyGenerator.getViewKey(endpointId, sourceId);
        // For sourceId 0 no codec is created and no frame listener is registered, so this instance
        // receives no frames through that registration.
        if (sourceId != 0) {
            prepareMediaCodec();
            logger.log("MediaCodec instance created.");
            SipJniWrapper.setFrameAvailableListener(viewKey, this);
        } else {
            logger.error("Constructor Skipping sourceId 0 for endpointId >> " + endpointId);
        }
    }

    @Override
    public void setVideoResolutionListener(VideoResolutionListener videoResolutionListener) {
        this.videoResolutionListener = videoResolutionListener;
    }

    /**
     * Runs once per encoded frame. A resolution flag only triggers work when the size actually
     * differs, and the listener is told of the new size before the codec is reset and configured
     * for it.
     */
    @Override
    public void onReceivedEncodedData(byte[] data, int sizeOfFrameData, boolean resolutionFound,
                                      int width, int height, int sourceId, long endpointId) {
        threadLogger.log("onReceivedEncodedData >> tid = " + Thread.currentThread().getId());
        if (resolutionFound) {
            logger.log("Width = " + width + ", Height = " + height);
            boolean videoSizeChanged = prepareMediaFormat(width, height);
            if (videoSizeChanged) {
                notifyVideoSizeChanged(endpointId, sourceId, width, height);
                configureMediaCodec();
            }
        }
        try {
            // Draining before put keeps the queue short of full, so put blocks only if another
            // producer fills it meanwhile; an interrupt during put drops this frame.
            if (frames.remainingCapacity() < FRAME_BUFFER_DRAINING_THRESHOLD) {
                frames.drainTo(new ArrayList<>(FRAME_BUFFER_DRAINING_THRESHOLD), FRAME_BUFFER_DRAINING_THRESHOLD);
                logger.log("draining frame buffer");
            }
            // Frame copies the bytes, so the caller's array is not referenced after this call.
            frames.put(new Frame(data, sizeOfFrameData));
        } catch (InterruptedException e) {
            logger.error(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent setSurface calls start only one input thread; the field is
     * never cleared, so at most one thread is created per instance.
     */
    private synchronized void startInputProcessorThread() {
        if (inputProcessorThread == null) {
            InputProcessor inputProcessor = new InputProcessor();
            inputProcessorThread = new Thread(inputProcessor);
            inputProcessorThread.start();
        }
    }

    /**
     * The flag ends the loop at its next check, and the interrupt wakes the thread if it is
     * blocked in take().
     */
    private void stopInputProcessorThread() {
        if (inputProcessorThread != null) {
            keepInputProcessing = false;
            inputProcessorThread.interrupt();
        }
    }

    /**
     * Returns true on the first call, when mediaFormat is null, or when either dimension differs.
     * For example, 1280x720 followed by 1280x720 returns false, and then 1920x1080 returns true.
     * Since onSurfaceDestroyed and a failed configure set mediaFormat to null, the next frame with
     * a resolution counts as changed even at the same size.
     */
    private boolean prepareMediaFormat(int width, int height) {
        boolean videoSizeChanged = (mediaFormat == null
                || mediaFormat.getInteger(MediaFormat.KEY_WIDTH) != width
                || mediaFormat.getInteger(MediaFormat.KEY_HEIGHT) != height);
        if (videoSizeChanged) {
            this.width = width;
            this.height = height;
            mediaFormat = MediaFormat.createVideoFormat(CODEC_TYPE, width, height);
        }
        return videoSizeChanged;
    }

    /**
     * Needs both a codec and a surface; without a surface it clears the format, so the next frame
     * carrying a resolution triggers another attempt. Any exception from reset, configure or start
     * is logged and swallowed, leaving the codec unstarted.
     */
    private void configureMediaCodec() {
        try {
            if (mediaCodec == null) {
                prepareMediaCodec();
            }

            if (surface != null) {
                logger.log("configuring media codec");
                // Indices from the previous configuration become invalid after reset, so they are
                // discarded first.
                freeInputBuffers.clear();
                // reset returns the codec to the uninitialized state, which lets setCallback and
                // configure be called again on an instance that was already running.
                mediaCodec.reset();
                // In asynchronous mode the callback has to be set before configure, so this order
                // must stay.
                mediaCodec.setCallback(
                        new MediaCodec.Callback() {
                            @Override
                            public void onInputBufferAvailable(MediaCodec codec, int index) {
                                try {
                                    threadLogger.log("mediaCodec > onInputBufferAvailable >> tid = "
                                            + Thread.currentThread().getId());
                                    // Same drain-before-put rule as the frames queue: the 60
                                    // oldest indices are dropped when fewer than 60 slots remain.
                                    if (freeInputBuffers.remainingCapacity() < FREE_INPUT_BUFFER_DRAINING_THRESHOLD) {
                                        freeInputBuffers.drainTo(new ArrayList<>(FREE_INPUT_BUFFER_DRAINING_THRESHOLD),
                                                FREE_INPUT_BUFFER_DRAINING_THRESHOLD);
                                        logger.log("draining media codec input buffer");
                                    }
                                    freeInputBuffers.put(index);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    logger.error("Error on onInputBufferAvailable >> " + e.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onOutputBufferAvailable(MediaCodec codec, int index,
                                                                MediaCodec.BufferInfo info) {
                                try {
                                    threadLogger.log("rendering >> tid = " + Thread.currentThread().getId());
                                    // With a surface present the buffer is rendered to it; if the
                                    // surface has been cleared meanwhile, the buffer is released
                                    // without rendering.
                                    codec.releaseOutputBuffer(index, surface != null);
                                } catch (Exception e) {
                                    // The codec may already have been stopped or released on another thread.
                                    logger.error("error on releaseOutputBuffer >> " + e.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                                // The failing codec's name is recorded before the restart, so the
                                // new instance is chosen with that failure known to the resolver.
                                MediaCodecInstanceResolver.addFailedDecoderName(codec.getCodecInfo().getName());
                                restartMediaCodec();
                                e.printStackTrace();
                                sendErrorReport(e);
                                logger.error("onError >> " + e.getLocalizedMessage()
                                        + "\nerrorCode = " + e.getErrorCode()
                                        + "\nisRecoverable = " + e.isRecoverable()
                                        + "\nisTransient = " + e.isTransient()
                                        + "\nDiagnosticInfo = " + e.getDiagnosticInfo());
                            }

                            @Override
                            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                                logger.log("onOutputFormatChanged >> onOutputFormatChanged");
                            }
                        }
                );
                // A null crypto and flags of 0 configure the instance as a decoder that renders
                // into the surface.
                mediaCodec.configure(mediaFormat, surface, null, 0);
                mediaCodec.start();

            } else {
                mediaFormat = null;
                logger.error("failed to configure media codec. surface is null");
            }
        } catch (Exception e) {
            threadLogger.log("mediaCodec > Exception >> tid = " + Thread.currentThread().getId());
            logger.error(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    private void notifyVideoSizeChanged(long endpointId, int sourceId, int width, int height) {
        // Both the listener and its state-change listener must be set, otherwise the new size is
        // only logged.
        if (videoResolutionListener != null && videoResolutionListener.getVideoStateChangeListener() != null) {
            logger.log("VideoStateChangeListener calling onReceivedVideoResolution with width >> "
                    + width + ", height >> " + height + ", endpointId >> "
                    + endpointId + ", sourceId >> " + sourceId
                    + " >> viewKey >> " + viewKey + " on Thread >> " + Thread.currentThread().getId());
            videoResolutionListener.getVideoStateChangeListener().onReceivedVideoResolution(endpointId,
                    sourceId, width, height);
        } else {
            logger.log("VideoStateChangeListener is null >> viewKey >>"
                    + viewKey + " on Thread >> " + Thread.currentThread().getId());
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
    public void onResume() {
        //no action needed.
    }

    /**
     * Starts the input thread and makes sure a codec instance exists, but does not configure it;
     * configuration happens on the next frame that reports a resolution.
     */
    @Override
    public void setSurface(Surface surface) {
        logger.log("surface >> surface created");
        this.surface = surface;

        //for async
        startInputProcessorThread();
        if (mediaCodec == null) {
            prepareMediaCodec();
        }
    }

    /**
     * Clearing mediaFormat forces the next frame with a resolution to reconfigure, and
     * stopMediaCodec nulls the codec. The input thread is not stopped here.
     */
    @Override
    public void onSurfaceDestroyed() {
        logger.log("surface >> surface destroyed");
        freeInputBuffers.clear();
        mediaFormat = null;
        surface = null;
        stopMediaCodec();
        super.onSurfaceDestroyed();
    }

    // if media codec crashes, Its about time to make a new instance and start using it
    private synchronized void restartMediaCodec() {
        // Prevents re-entry and allows at most one restart per 500 ms. With lastRestarted at
        // Long.MIN_VALUE, the time check is false, so the first restart always goes ahead.
        if (isRestarting
                || (System.currentTimeMillis() - 500) < lastRestarted) {
            // Example of the time check: after a restart ending at 10000 ms, a call at 10300 gives
            // 9800 < 10000 and returns, while a call at 10600 gives 10100, which is not less, and
            // proceeds.
            return;
        }
        // A restart only happens when a codec exists; it releases the old instance, creates a new
        // one and configures it with the current format and surface.
        if (mediaCodec != null) {
            isRestarting = true;
            logger.log("restartMediaCodec start");
            stopMediaCodec();
            prepareMediaCodec();
            configureMediaCodec();
            isRestarting = false;
            lastRestarted = System.currentTimeMillis();
            logger.log("restartMediaCodec end");
        }
    }

    /**
     * The finally block nulls the field even when stop or release throws, so the next
     * prepareMediaCodec call always creates a fresh instance.
     */
    private void stopMediaCodec() {
        try {
            if (mediaCodec != null) {
                logger.log("stopMediaCodec");
                mediaCodec.stop();
                mediaCodec.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("stopMediaCodec -> " + e.getLocalizedMessage());
        } finally {
            mediaCodec = null;
            logger.log("stopMediaCodec -> mediacodec is null");
        }
    }

    /**
     * Does nothing when a codec already exists. On Lollipop and later, it first asks the resolver
     * for a decoder name and otherwise falls back to any AVC decoder by type. A creation failure
     * by name records that name and retries through a recursive call.
     */
    private void prepareMediaCodec() {
        try {
            if (mediaCodec == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String decoderName = MediaCodecInstanceResolver.getDecoderName();
                    if (decoderName != null) {
                        logger.log("prepareMediaCodec >> decoderName = " + decoderName);
                        try {
                            mediaCodec = MediaCodec.createByCodecName(decoderName);
                        } catch (IOException e) {
                            logger.error("prepareMediaCodec >> Failed to create media decoder with name = " + decoderName);
                            e.printStackTrace();
                            // The name is recorded as failed before the retry so that the retry
                            // does not see the same entry unchanged.
                            MediaCodecInstanceResolver.addFailedDecoderName(decoderName);
                            prepareMediaCodec();
                            e.printStackTrace();
                            sendErrorReport(e);
                            logger.error("onError >> " + e.getLocalizedMessage());
                        }
                    } else {
                        logger.log("prepareMediaCodec >> decoderName not found. initializing by codec type");
                        mediaCodec = MediaCodec.createDecoderByType(CODEC_TYPE);
                    }
                } else {
                    logger.log("prepareMediaCodec >> below lollipop. initializing by codec type");
                    mediaCodec = MediaCodec.createDecoderByType(CODEC_TYPE);
                }
            } else {
                logger.log("prepareMediaCodec > media codec already initialized");
            }
        } catch (IOException e) {
            logger.error(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reports are tagged with this decoder's view key.
     */
    private void sendErrorReport(Exception e) {
        MediaCodecErrorReporter.sendReport(e, viewKey);
    }

    /**
     * Only clears the surface, through the listener on the GUI thread; the codec and the input
     * thread are left running.
     */
    @Override
    public void onStop() {
        logger.log("onStop() MediaCodec stopped from native thread with viewKey >> " + viewKey
                + " on Thread >> " + Thread.currentThread().getId());
        if (surfaceListener != null) {
            Gui.get().run(() -> surfaceListener.onClearSurface());
        }
    }

    @Override
    public void onRemove() {
        // Stopping the thread and the codec runs on the executor, so super.onRemove can return
        // before the codec is released.
        Executor.ex(() -> {
            stopInputProcessorThread();
            stopMediaCodec();
        });
        super.onRemove();
    }

    @Override
    public String getListenerKey() {
        return viewKey;
    }

    /**
     * Takes a frame first and then a free index, blocking on each in turn, so a frame can wait for
     * the codec to free a buffer. An IllegalStateException, for example from a codec that was just
     * stopped, drops that frame and index, and the loop continues.
     */
    private class InputProcessor implements Runnable {
        @Override
        public void run() {
            while (keepInputProcessing) {
                // Without a codec the loop goes round again at once instead of blocking on the
                // queues.
                if (mediaCodec == null) {
                    logger.error("Media codec is not prepared yet for processing inputs on it");
                    continue;
                }
                try {
                    Frame frame = frames.take();
                    int inputIndex = freeInputBuffers.take();
                    threadLogger.log("InputProcessor >> tid = " + Thread.currentThread().getId());
                    // Read once, as a restart or a destroyed surface can clear the field meanwhile.
                    MediaCodec codec = mediaCodec;
                    if (codec != null) {
                        // The buffer can be null when the index does not belong to the current
                        // configuration, in which case the frame and the index are both dropped.
                        ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                        if (inputBuffer != null) {
                            ((Buffer) inputBuffer).clear();
                            // A frame larger than the buffer is dropped and the empty buffer handed
                            // back.
                            int length = frame.length <= inputBuffer.remaining() ? frame.length : 0;
                            inputBuffer.put(frame.data, 0, length);
                            // Timestamps come from the monotonic clock in microseconds; for
                            // example, 5_000_000_000 ns becomes 5_000_000 µs.
                            long presentationTimeUs = System.nanoTime() / 1000;
                            codec.queueInputBuffer(inputIndex, 0, length, presentationTimeUs, 0);
                        }
                    }
                } catch (InterruptedException | IllegalStateException e) {
                    logger.error("InterruptedException on input processor thread. It might stopping while waiting on frames.take()");
                    logger.error(e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds a private copy of one encoded frame's bytes.
     */
    static class Frame {
        public byte[] data;
        public int length;

        public Frame(byte[] data, int length) {
            this.data = new byte[length];
            // Copies the first length bytes. If length exceeds data.length, the copy is padded
            // with zeros, and a negative length throws.
            this.data = Arrays.copyOf(data, length);
            this.length = this.data.length;
        }

    }
}
