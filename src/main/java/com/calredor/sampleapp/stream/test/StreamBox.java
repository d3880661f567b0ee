/*
 * Decodes one endpoint's H.264 live stream into a surface view with an asynchronous MediaCodec.
 * Frames from the native frame listener are copied into the frames queue, and the codec's input
 * callback posts free buffer indices into freeInputBuffers. InputProcessor pairs one frame with
 * one index and queues the frame for decoding; output buffers are rendered to the shared volatile
 * surface. A key frame with new dimensions rebuilds mediaFormat and reconfigures the codec, while
 * surface destruction clears the format and releases the codec. Callers construct the box and then
 * call start; ON_RESUME registers the surface callback and ON_DESTROY detaches the listeners,
 * stops the stream and shuts down the thread and codec.
 */
package com.calredor.sampleapp.stream.test;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.anyconnectsdk.stream.StreamListenerHook;
import com.calredor.anyconnectsdk.stream.ai.AiData;
import com.calredor.anyconnectsdk.stream.ai.AiDataController;
import com.calredor.anyconnectsdk.stream.ai.AiDataListener;
import com.calredor.anyconnectsdk.stream.listeners.StreamEventListener;
import com.calredor.anyconnectsdk.stream.util.ViewKeyGenerator;
import com.calredor.anyconnectsdk.streamv2.core.StreamAdapter;
import com.calredor.anyconnectsdk.streamv2.core.StreamHandle;
import com.calredor.anyconnectsdk.streamv2.failure.StreamFailureType;
import com.calredor.anyconnectsdk.streamv2.start.StreamStartListener;
import com.calredor.sampleapp.utils.ListToArray;
import com.calredor.stream.Stream;
import com.zaldator.sipcontact.FrameAvailableListener;
import com.zaldator.sipcontact.SipJniWrapper;
import com.smarter.ai.toolbox.TaggedLogger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;

public class StreamBox implements LifecycleObserver {

    private static final String CODEC_TYPE = "video/avc";
    private static final TaggedLogger logger = new TaggedLogger("Stream101Log");
    private static final TaggedLogger threadLogger = new TaggedLogger("Stream101Threads");

    /**
     * When free capacity drops below the draining threshold (more than 540 entries queued), the 60
     * oldest entries are dropped before the next put. For example, with 541 queued the remaining
     * capacity is 59, so 60 are drained, leaving 481, and the put makes 482.
     */
    private static final int FREE_INPUT_BUFFER_CAPACITY = 600;
    private static final int FREE_INPUT_BUFFER_DRAINING_THRESHOLD = 60;

    private static final int FRAME_BUFFER_CAPACITY = 600;
    private static final int FRAME_BUFFER_DRAINING_THRESHOLD = 60;

    /**
     * The true flag makes both queues fair, so blocked threads are served in FIFO order.
     */
    private ArrayBlockingQueue<Frame> frames = new ArrayBlockingQueue<>(FRAME_BUFFER_CAPACITY, true);
    private ArrayBlockingQueue<Integer> freeInputBuffers = new ArrayBlockingQueue<>(FREE_INPUT_BUFFER_CAPACITY, true);

    private String endpointId;
    private int sourceId;
    private ZoomLinearLayout zoomLinearLayout;
    private AiSurfaceView aiSurfaceView;
    private MediaFormat mediaFormat;
    /**
     * Written by the surface callbacks and read on the codec callback and input threads, so
     * volatile makes each write visible to the other threads.
     */
    private volatile Surface surface;

    private String viewKey;
    private MediaCodec mediaCodec;

    private StreamHandle streamHandle;

    private Thread inputProcessorThread;

    /**
     * The InputProcessor loop checks this flag; stopInputProcessorThread clears it.
     */
    private boolean keepInputProcessing = true;

    public StreamBox(
            LifecycleOwner lifecycleOwner,
            String endpointId,
            int sourceId,
            ZoomLinearLayout zoomLinearLayout,
            AiSurfaceView aiSurfaceView) {

        // Registering as an observer makes resumeStream and endStream run on the owner's ON_RESUME
        // and ON_DESTROY.
        lifecycleOwner.getLifecycle().addObserver(this);

        this.endpointId = endpointId;
        this.sourceId = sourceId;
        this.zoomLinearLayout = zoomLinearLayout;
        this.aiSurfaceView = aiSurfaceView;
        this.viewKey = ViewKeyGenerator.getViewKey(endpointId, sourceId);

        // The handle is looked up by endpoint id only; sourceId is used only in viewKey.
        this.streamHandle = StreamAdapter.get().getStreamHandle(endpointId);
    }

    /**
     * The codec is created and the consumer thread is running before the stream starts, so early
     * frames have somewhere to go.
     */
    public void start() {
        prepareMediaCodec();
        startInputProcessorThread();
        startStream();
    }

    private void startInputProcessorThread() {

        InputProcessor inputProcessor = new InputProcessor();
        inputProcessorThread = new Thread(inputProcessor);
        inputProcessorThread.start();
    }

    private void stopInputProcessorThread() {
        if(inputProcessorThread != null) {
            // The flag is cleared before the interrupt. The interrupt wakes a blocked take, the
            // caught exception ends that pass, and the loop then sees the flag and exits.
            keepInputProcessing = false;
            inputProcessorThread.interrupt();
        }
    }

    /**
     * Only creates the decoder; configuring it waits for the first key frame, which supplies the
     * size. On IOException mediaCodec stays null.
     */
    private void prepareMediaCodec() {
        try {
            if (mediaCodec == null) {
                mediaCodec = MediaCodec.createDecoderByType(CODEC_TYPE);
            }
        } catch (IOException exp) {
            logger.error(exp.getLocalizedMessage());
            exp.printStackTrace();
        }
    }

    private void stopMediaCodec() {
        try {
            if (this.mediaCodec != null) {
                mediaCodec.stop();
                mediaCodec.release();
                // Clearing the field lets surfaceChanged create a fresh decoder later. Exceptions
                // from stop or release are only printed.
                mediaCodec = null;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Returns true when there is no format yet or the size differs. For example, a stored 1280x720
     * format and a 1920x1080 key frame give true and a new format; another 1920x1080 key frame
     * gives false, so the codec is not reset.
     */
    private boolean prepareMediaFormat(int width, int height) {
        boolean mediaFormatChanged = (mediaFormat == null ||
                mediaFormat.getInteger(MediaFormat.KEY_WIDTH) != width ||
                mediaFormat.getInteger(MediaFormat.KEY_HEIGHT) != height);

        if (mediaFormatChanged) {
            mediaFormat = MediaFormat.createVideoFormat(CODEC_TYPE, width, height);
        }

        return mediaFormatChanged;
    }

    private void prepareSurfaceView() {
        this.aiSurfaceView.getHolder().addCallback(surfaceHolderCallback);
    }

    private void startStream() {

        logger.log("startStream");
        // The listeners are attached before startStream, so events and frames from a fast start
        // are not missed. The frame listener is keyed by viewKey.
        StreamListenerHook.attachStreamEventListener(
                endpointId, streamEventListener);

        AiDataController.subscribe(aiDataListener);

        SipJniWrapper.setFrameAvailableListener(viewKey, frameAvailableListener);

        streamHandle.startStream(new StreamStartListener() {
            @Override
            public void onStreamStart() {

            }

            @Override
            public void onStreamStartFail(StreamFailureType streamFailureType) {

            }
        });
    }

    private void configureMediaCodec() {
        try {
            if (surface != null) {
                logger.log("configuring media codec");
                // Indices from before reset no longer belong to the codec, so they are discarded.
                // reset returns the codec to its uninitialized state, which allows setCallback to
                // run before configure.
                freeInputBuffers.clear();
                this.mediaCodec.reset();
                mediaCodec.setCallback(new MediaCodec.Callback() {
                    @Override
                    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
                        try {
                            threadLogger.log("mediaCodec > onInputBufferAvailable >> tid = " + Thread.currentThread().getId());
                            // Applies the same 60-entry drain rule as the frames queue, this time
                            // to buffer indices.
                            if (freeInputBuffers.remainingCapacity() < FREE_INPUT_BUFFER_DRAINING_THRESHOLD) {
                                freeInputBuffers.drainTo(new ArrayList<>(FREE_INPUT_BUFFER_DRAINING_THRESHOLD), FREE_INPUT_BUFFER_DRAINING_THRESHOLD);
                                logger.log("draining media codec input buffer");
                            }
                            freeInputBuffers.put(index);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            logger.error("Error on onInputBufferAvailable >> " + e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
                        try {
                            // The buffer is rendered only while a surface exists; otherwise it is
                            // released without rendering.
                            codec.releaseOutputBuffer(index, surface != null);
                        } catch (Exception exp) {
                            logger.error("error on releaseOutputBuffer >> " + exp.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
                        e.printStackTrace();
                        logger.error("onError >> " + e.getLocalizedMessage() + "\nisRecoverable = " + e.isRecoverable() + "\nisTransient = " + e.isTransient());
                    }

                    @Override
                    public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
                        logger.log("onOutputFormatChanged >> onOutputFormatChanged");
                    }
                });

                mediaCodec.configure(mediaFormat, surface, null, 0);
                mediaCodec.start();
            } else {
                // Setting the format to null makes prepareMediaFormat return true on the next key
                // frame, so configuration is retried once a surface appears. The catch below does
                // the same.
                mediaFormat = null;
                logger.error("failed to configure media codec. surface is null");
            }
        } catch (Exception exp) {
            mediaFormat = null;
            threadLogger.log("mediaCodec > Exception >> tid = " + Thread.currentThread().getId());
            logger.error(exp.getLocalizedMessage());
            exp.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resumeStream() {
        prepareSurfaceView();
    }

    private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            logger.log("surface >> surfaceCreated");
            // Only the surface is stored here; the codec is configured on the next key frame whose
            // size differs from mediaFormat.
            surface = holder.getSurface();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            logger.log("surface >> surfaceChanged > format = " + format + ", width = " + width + ", height = " + height);
            surface = holder.getSurface();
            // surfaceDestroyed sets mediaCodec to null, so the decoder is recreated when the
            // surface comes back.
            if (mediaCodec == null) {
                prepareMediaCodec();
            }
            logger.log("surfaceChanged >> shouldRender = " + (surface != null));
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            logger.log("surface >> surfaceDestroyed");
            // Old indices and the format are discarded so the next key frame triggers a full
            // reconfigure against the new surface.
            freeInputBuffers.clear();
            mediaFormat = null;
            surface = null;
            stopMediaCodec();
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void endStream() {
        // Listeners are removed first so no more frames or AI data reach the box, then the stop
        // command is posted. The input thread and codec are shut down last.
        StreamListenerHook.detachStreamEventListener(
                endpointId,
                streamEventListener);
        AiDataController.unsubscribe(aiDataListener);

        ArrayList<String> endpoints = new ArrayList<>();
        endpoints.add(endpointId);
        StreamApi.StopCommand.post(ListToArray.get(endpoints));

        stopInputProcessorThread();
        stopMediaCodec();

    }

    /**
     * Forwards AI overlay data to the surface view. viewKey ties the subscription to this endpoint
     * and source.
     */
    AiDataListener aiDataListener = new AiDataListener() {
        @Override
        public void onReceiveAiData(@NonNull AiData aiData) {
            aiSurfaceView.feedAiData(aiData);
        }

        @Override
        public void clear() {
            aiSurfaceView.clearAiData();
        }

        @NonNull
        @Override
        public String getViewKey() {
            return viewKey;
        }
    };

    StreamEventListener streamEventListener =  new StreamEventListener() {
        @Override
        public void onStreamPause(String s) {
            logger.log("onStreamPause");
        }

        @Override
        public void onStreamResume(String s) {
            logger.log("onStreamResume");
        }

        @Override
        public void onStreamStart(String s) {
            logger.log("onStreamStart");
        }

        @Override
        public void onStreamStartFail(String s, Stream.StartStreamFailReason startStreamFailReason) {
            logger.log("onStreamStartFail >> failReason = " + startStreamFailReason.name());
        }

        @Override
        public void onStreamStop(String s, Stream.StreamStopReason streamStopReason) {
            logger.log("onStreamStop >> streamStopReason = " + streamStopReason.name());
        }
    };

    private FrameAvailableListener frameAvailableListener = new FrameAvailableListener() {

        @Override
        public void onReceivedEncodedData(byte[] bytes, int length, boolean isKeyFrame, int width, int height, int videoType, long streamId) {

            // The thread id is logged because this callback runs on whatever thread delivers
            // frames, which may differ from the input thread.
            threadLogger.log("onReceivedEncodedData >> tid = " + Thread.currentThread().getId());
            // The size is checked before queueing, so a key frame that changes the size
            // reconfigures the codec before the frame itself is queued.
            if (isKeyFrame) {
                logger.log("Width = " + width + ", Height = " + height);
                if (prepareMediaFormat(width, height)) {
                    aiSurfaceView.setSourceVideoResolution(width, height);
                    configureMediaCodec();
                }
            }

            try {
                if(frames.remainingCapacity() < FRAME_BUFFER_DRAINING_THRESHOLD) {
                    frames.drainTo(new ArrayList<>(FRAME_BUFFER_DRAINING_THRESHOLD), FRAME_BUFFER_DRAINING_THRESHOLD);
                    logger.log("draining frame buffer");
                }
                // Frame keeps its own copy, so the caller can reuse its buffer after this returns.
                frames.put(new Frame(bytes, length));

            } catch (InterruptedException e) {
                logger.error(e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onResume() {
            logger.log("frameAvailableListener >> onResume");
        }

        @Override
        public void onStop() {
            logger.log("frameAvailableListener >> onStop");
        }

        @Override
        public String getListenerKey() {
            return viewKey;
        }
    };

    /**
     * Blocks for a frame and then for a free input buffer, so each frame waits until the codec has
     * room and one frame fills one buffer.
     */
    private class InputProcessor implements  Runnable {

        @Override
        public void run() {
            while(keepInputProcessing) {
                if(mediaCodec != null) {
                    try {
                        Frame frame = frames.take();

                        int bufferIndex = freeInputBuffers.take();
                        threadLogger.log("InputProcessor >> tid = " + Thread.currentThread().getId());
                            // A local copy is read because surface callbacks on another thread can
                            // set mediaCodec to null between steps.
                            MediaCodec codec = mediaCodec;
                            ByteBuffer inputBuffer = codec != null ? codec.getInputBuffer(bufferIndex) : null;
                            if (inputBuffer != null) {
                                inputBuffer.clear();
                                inputBuffer.put(frame.data, 0, frame.length);
                                // The presentation time in microseconds is taken from the
                                // monotonic clock when the frame is queued, not from the stream.
                                long time = System.nanoTime() / 1000;

                                if (mediaCodec != null) {
                                    codec.queueInputBuffer(bufferIndex, 0, frame.length, time, 0);
                                }
                            }
                    } catch (InterruptedException| IllegalStateException exp) {
                        logger.error("Error while processing input");
                        logger.error(exp.getLocalizedMessage());
                        exp.printStackTrace();
                    }
                } else {
                    logger.error("Media codec is not prepared");
                }
            }
        }
    }

    /**
     * Holds a copy of exactly length bytes. Arrays.copyOf pads with zeros when length is longer
     * than the source array.
     */
    static class Frame {
        public Frame(byte[] data, int length) {
            this.data = new byte[length];
            this.data = Arrays.copyOf(data, length);
            this.length = this.data.length;
        }

        public byte[] data;
        public int length;

    }
}
