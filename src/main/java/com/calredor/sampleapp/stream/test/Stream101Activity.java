/*
 * Shows a live H.264 video stream from one endpoint by decoding encoded frames with an
 * asynchronous MediaCodec onto a SurfaceView. Encoded frames arrive through the frame listener and
 * are copied into one bounded queue. The codec's free input buffer indices arrive through its
 * callback into a second queue. A background InputProcessor thread takes one of each and queues
 * the frame into the codec. Key frames carry the video size, and a new size reconfigures the codec
 * against the surface recorded by the holder callback. The stream is started in onCreate and torn
 * down on back press or destroy.
 */
package com.calredor.sampleapp.stream.test;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.anyconnectsdk.stream.StreamListenerHook;
import com.calredor.anyconnectsdk.stream.ai.AiData;
import com.calredor.anyconnectsdk.stream.ai.AiDataController;
import com.calredor.anyconnectsdk.stream.ai.AiDataListener;
import com.calredor.anyconnectsdk.stream.listeners.StreamEventListener;
import com.calredor.anyconnectsdk.stream.util.ViewKeyGenerator;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.base.BaseActivity;
import com.calredor.sampleapp.databinding.ActivityStream101Binding;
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

public class Stream101Activity extends BaseActivity {

    /**
     * The frame queue holds up to 600 frames. Once fewer than 60 slots remain, the producer first
     * drops up to 60 of the oldest frames. For example, with 541 frames queued the remaining
     * capacity is 59, so 60 are drained and the new frame makes 482.
     */
    private static final int FRAME_BUFFER_CAPACITY = 600;
    private static final int FRAME_BUFFER_DRAINING_THRESHOLD = 60;

    /**
     * Free input buffer indices follow the same policy: capacity 600, dropping up to 60 of the
     * oldest indices when fewer than 60 slots remain.
     */
    private static final int FREE_INPUT_BUFFER_CAPACITY = 600;
    private static final int FREE_INPUT_BUFFER_DRAINING_THRESHOLD = 60;


    private static final TaggedLogger logger = new TaggedLogger("Stream101Log");
    private static final TaggedLogger threadLogger = new TaggedLogger("Stream101Threads");
    ActivityStream101Binding binding;

    private static final String CODEC_TYPE = "video/avc";

    /**
     * Both queues are fair, so blocked takers and putters are served in arrival order.
     */
    private ArrayBlockingQueue<Frame> frames = new ArrayBlockingQueue<Frame>(FRAME_BUFFER_CAPACITY, true);
    private ArrayBlockingQueue<Integer> freeInputBuffers = new ArrayBlockingQueue<Integer>(FREE_INPUT_BUFFER_CAPACITY, true);

    private MediaFormat mediaFormat;
    private MediaCodec mediaCodec;

    private Thread inputProcessorThread;

    private String endpointId = "";
    private String viewKey;

    /**
     * Written on the UI thread by the holder callback and read on codec callback threads and the
     * frame listener, hence volatile.
     */
    private volatile Surface surface;


    private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            logger.log("surface >> surfaceCreated");
            // Only records the surface; the codec is configured later, when a key frame supplies
            // the video size.
            surface = holder.getSurface();
        }

        @Override public void surfaceChanged(@NonNull SurfaceHolder holder,
                                             int format, int width, int height) {
            logger.log("surface >> surfaceChanged > format = " + format +
                    ", width = " + width +
                    ", height = " + height);
            surface = holder.getSurface();

            // Recreates the codec after surfaceDestroyed released it. It stays unconfigured until
            // the next key frame, because mediaFormat was nulled.
            if (mediaCodec == null) {
                prepareMediaCodec();
            }

            // Only logged; rendering is decided per output buffer in onOutputBufferAvailable.
            boolean shouldRender = surface != null;
            logger.log("surfaceChanged >> shouldRender = " + shouldRender);

        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            logger.log("surface >> surfaceDestroyed");

            // These indices belong to the codec about to be released. With mediaFormat null, the
            // next key frame forces a full configure.
            freeInputBuffers.clear();

            mediaFormat = null;
            surface = null;

            stopMediaCodec();
        }
    };

    /**
     * Loop condition of InputProcessor, cleared by stopInputProcessorThread.
     */
    private boolean keepInputProcessing = true;


    /**
     * Passes the endpoint id under the "endpointId" extra that readData reads back.
     */
    public static void start(Context context, String endpointId) {
        Intent intent = new Intent(context, Stream101Activity.class);
        intent.putExtra("endpointId", endpointId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_stream_101);

        readData();
        // readData calls finish when the id is missing; returning here keeps the codec, thread and
        // stream from starting.
        if (isFinishing()) return;
        // Only creates the decoder. Configuring needs both the surface and a key frame's size.
        prepareMediaCodec();
        startInputProcessorThread();
        startStream();

        threadLogger.log("onCreate > tid = " + Thread.currentThread().getId());
    }


    @Override protected void onResume() {
        super.onResume();
        // The surface callback is registered here, so the surface becomes known only after the
        // activity resumes.
        prepareSurfaceView();
    }

    private void startInputProcessorThread() {
        InputProcessor inputProcessor = new InputProcessor();
        inputProcessorThread = new Thread(inputProcessor);
        inputProcessorThread.start();
    }

    private void stopInputProcessorThread() {
        if (inputProcessorThread != null) {
            // The flag ends the loop after its current pass. The interrupt wakes a take() blocked
            // on either queue; the resulting InterruptedException is caught inside the loop before
            // the flag is rechecked.
            keepInputProcessing = false;
            inputProcessorThread.interrupt();
        }

    }


    /**
     * Creates a decoder in the uninitialized state. On failure it logs, and mediaCodec stays null,
     * so InputProcessor keeps reporting that the codec is not prepared.
     */
    private void prepareMediaCodec() {
        try {
            if (mediaCodec == null) {
                mediaCodec = MediaCodec.createDecoderByType(CODEC_TYPE);
            }
        } catch (IOException e) {
            logger.error(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Nulls the field after release so that prepareMediaCodec builds a fresh decoder and
     * InputProcessor stops feeding this one.
     */
    private void stopMediaCodec() {
        try {
            if (mediaCodec != null) {
                mediaCodec.stop();
                mediaCodec.release();
                mediaCodec = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override public void onBackPressed() {
        // Tears down before finish. onDestroy later repeats stopStream and the thread stop, while
        // stopMediaCodec is then a no-op because the field is already null.
        stopStream();

        stopInputProcessorThread();
        stopMediaCodec();

        finish();
        super.onBackPressed();
    }


    @Override protected void onDestroy() {
        // With an empty id, readData finished the activity before startStream ran, so there is
        // nothing to detach or stop.
        if (!TextUtils.isEmpty(endpointId)) {
            stopStream();
        }

        stopInputProcessorThread();
        stopMediaCodec();
        super.onDestroy();
    }

    private void stopStream() {
        // Detaches the same listener instances that startStream attached.
        StreamListenerHook.detachStreamEventListener(endpointId, streamEventListener);
        AiDataController.unsubscribe(aiDataListener);
        // Builds a one-element id list, which ListToArray converts for the stop command.
        ArrayList<String> ids = new ArrayList<String>() {{
            add(endpointId);
        }};
        StreamApi.StopCommand.post(ListToArray.get(ids));
    }


    private void prepareSurfaceView() {
        binding.videoSurface.getHolder().addCallback(surfaceHolderCallback);
    }


    private void startStream() {
        logger.log("startStream");
        binding.tvStatus.setText("starting stream");

        // Listeners are attached before the start command is posted.
        StreamListenerHook.attachStreamEventListener(endpointId, streamEventListener);
        AiDataController.subscribe(aiDataListener);

        // Frames are routed by viewKey, the same key the listener returns from getListenerKey.
        SipJniWrapper.setFrameAvailableListener(viewKey, frameAvailableListener);

        ArrayList<String> ids = new ArrayList<String>() {{
            add(endpointId);
        }};
        // Posts the start command with the same one-element id list built for stopping.
        StreamApi.StartCommand.post(ListToArray.get(ids));
    }


    /**
     * With no endpoint id the activity finishes, and onCreate stops there.
     */
    private void readData() {
        if (getIntent().hasExtra("endpointId")) {
            endpointId = getIntent().getStringExtra("endpointId");
        }

        if (TextUtils.isEmpty(endpointId)) {
            Toast.makeText(getApplicationContext(), "no endpoint id", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // viewKey is derived from the endpoint id and is shared by the frame listener and the
            // AI data listener.
            viewKey = ViewKeyGenerator.getViewKey(endpointId, 1);
            logger.log("endpointId = " + endpointId);
            logger.log("viewKey = " + viewKey);
        }
    }


    /**
     * reset returns the codec to the uninitialized state so it can take a new size. setCallback
     * must come before configure for asynchronous mode.
     */
    private void configureMediaCodec() {
        try {
            if (surface != null) {
                logger.log("configuring media codec");
                // Indices from the previous configuration are invalid after reset.
                freeInputBuffers.clear();

                mediaCodec.reset();

                mediaCodec.setCallback(new MediaCodec.Callback() {
                    @Override public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
                        try {
                            threadLogger.log("mediaCodec > onInputBufferAvailable >> tid = " + Thread.currentThread().getId());
                            // Same drop-oldest rule as the frame queue, so the put below always
                            // has room.
                            if (freeInputBuffers.remainingCapacity() < FREE_INPUT_BUFFER_DRAINING_THRESHOLD) {
                                freeInputBuffers.drainTo(new ArrayList<Integer>(FREE_INPUT_BUFFER_DRAINING_THRESHOLD), FREE_INPUT_BUFFER_DRAINING_THRESHOLD);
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
                            // The output buffer is released either way: it is rendered when a
                            // surface exists and discarded otherwise.
                            boolean shouldRenderToSurface = surface != null;
                            codec.releaseOutputBuffer(index, shouldRenderToSurface);
                        } catch (Exception e) {
                            logger.error("error on releaseOutputBuffer >> " + e.getLocalizedMessage());
                        }
                    }

                    @Override public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
                        e.printStackTrace();
                        logger.error("onError >> " + e.getLocalizedMessage() +
                                "\nisRecoverable = " + e.isRecoverable() +
                                "\nisTransient = " + e.isTransient());
                    }

                    @Override public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                        logger.log("onOutputFormatChanged >> onOutputFormatChanged");
                    }
                });
                // Configures with the format from prepareMediaFormat and the current surface, with
                // no crypto and flags 0, which means decoding.
                mediaCodec.configure(mediaFormat, surface, null, 0);
                mediaCodec.start();
            } else {
                // Clearing the format makes the next key frame attempt configuration again.
                mediaFormat = null;
                logger.error("failed to configure media codec. surface is null");
            }
        } catch (Exception ex) {
            // After a failed configure, nulling the format likewise retries on the next key frame.
            mediaFormat = null;
            threadLogger.log("mediaCodec > Exception >> tid = " + Thread.currentThread().getId());
            logger.error(ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }


    /**
     * Returns true when there is no format yet or the size differs. For example, with a 1280x720
     * format and a 1920x1080 key frame, a new format is created and true is returned; a second
     * 1920x1080 key frame returns false.
     */
    private boolean prepareMediaFormat(int videoWidth, int videoHeight) {
        boolean shouldConfigure = mediaFormat == null ||
                                  mediaFormat.getInteger(MediaFormat.KEY_WIDTH) != videoWidth ||
                                  mediaFormat.getInteger(MediaFormat.KEY_HEIGHT) != videoHeight;

        if (shouldConfigure) {
            mediaFormat = MediaFormat.createVideoFormat(CODEC_TYPE, videoWidth, videoHeight);
        }
        return shouldConfigure;
    }



    /**
     * Each stream event is logged and shown in the status text.
     */
    StreamEventListener streamEventListener = new StreamEventListener() {
        @Override public void onStreamPause(String endpointId) {
            logger.log("onStreamPause");
            binding.tvStatus.setText("onStreamPause");
        }

        @Override public void onStreamResume(String endpointId) {
            logger.log("onStreamResume");
            binding.tvStatus.setText("onStreamResume");
        }

        @Override public void onStreamStart(String endpointId) {
            logger.log("onStreamStart");
            binding.tvStatus.setText("onStreamStart");
        }

        @Override public void onStreamStartFail(String endpointId, Stream.StartStreamFailReason failReason) {
            logger.log("onStreamStartFail >> failReason = " + failReason.name());
            binding.tvStatus.setText("onStreamStartFail >> failReason = " + failReason.name());
        }

        @Override public void onStreamStop(String endpointId, Stream.StreamStopReason streamStopReason) {
            logger.log("onStreamStop >> streamStopReason = " + streamStopReason.name());
            binding.tvStatus.setText("onStreamStop >> streamStopReason = " + streamStopReason.name());
        }
    };



    private FrameAvailableListener frameAvailableListener = new FrameAvailableListener() {
        @Override public void onReceivedEncodedData(byte[] data, int len, boolean isIFrame,
                                                    int videoWidth, int videoHeight,
                                                    int format, long timestampMillis) {
            threadLogger.log("onReceivedEncodedData >> tid = " + Thread.currentThread().getId());

            // The size is checked only on key frames, so a reconfigured decoder starts from a
            // frame it can decode independently.
            if (isIFrame) {
                logger.log("Width = " + videoWidth +
                        ", Height = " + videoHeight);

                // Also true on the first key frame, or after surfaceDestroyed or a failed
                // configure has nulled the format.
                boolean dimensionChanged = prepareMediaFormat(videoWidth, videoHeight);
                if (dimensionChanged) {
                    // Tells the view the source size before the codec restarts at that size.
                    binding.videoSurface.setSourceVideoResolution(videoWidth, videoHeight);
                    configureMediaCodec();
                }
            }

            try {
                // drop the oldest frames when the buffer is nearly full
                if(frames.remainingCapacity() < FRAME_BUFFER_DRAINING_THRESHOLD) {
                    frames.drainTo(new ArrayList<Frame>(FRAME_BUFFER_DRAINING_THRESHOLD), FRAME_BUFFER_DRAINING_THRESHOLD);
                    logger.log("draining frame buffer");
                }
                // Frame copies the bytes, so the caller may reuse its buffer after this returns.
                frames.put(new Frame(data, len));
            } catch (InterruptedException e) {
                logger.error(e.getLocalizedMessage());
                e.printStackTrace();
            }
        }

        @Override public void onResume() {
            logger.log("frameAvailableListener >> onResume");
        }

        @Override public void onStop() {
            logger.log("frameAvailableListener >> onStop");
        }

        @Override public String getListenerKey() {
            return viewKey;
        }
    };


    /**
     * AI data is handed straight to the video view for the same viewKey; clear does nothing.
     */
    AiDataListener aiDataListener = new AiDataListener() {
        @Override public void onReceiveAiData(AiData data) {
            binding.videoSurface.feedAiData(data);
        }
        @Override public String getViewKey() {
            return viewKey;
        }
        @Override public void clear() {}
    };


    /**
     * Holds a private copy of the first len bytes of an encoded frame. For example, a 4096-byte
     * buffer with len 1500 gives a 1500-byte array with length 1500.
     */
    static class Frame {


        public Frame(byte[] data, int len) {
            this.data = Arrays.copyOf(data, len);
            this.length = this.data.length;
        }

        public byte[] data;
        public int length;
    }


    private class InputProcessor implements Runnable {
        @Override public void run() {
            // Each pass pairs one frame with one free input index; both takes block until an item
            // is available.
            while (keepInputProcessing) {
                if (mediaCodec != null) {
                    try {
                        Frame frame = frames.take();
                        int index = freeInputBuffers.take();

                        threadLogger.log("InputProcessor >> tid = " + Thread.currentThread().getId());
                        // The field is read once, so a concurrent stopMediaCodec that nulls it
                        // cannot cause a null dereference. A codec released or reset meanwhile
                        // throws IllegalStateException, which is caught below.
                        MediaCodec codec = mediaCodec;
                        ByteBuffer buffer = codec != null ? codec.getInputBuffer(index) : null;
                        if (buffer != null) {
                            buffer.clear();
                            buffer.put(frame.data, 0, frame.length);
                            // The presentation time is the current monotonic time in microseconds,
                            // not the frame's timestampMillis.
                            long presentationTimeUs = System.nanoTime() / 1000;
                            // If the codec was stopped meanwhile, the frame is dropped and its
                            // index is not queued.
                            if (mediaCodec != null) {
                                codec.queueInputBuffer(index, 0, frame.length, presentationTimeUs, 0);
                            }
                        }
                    } catch (InterruptedException | IllegalStateException ex) {
                        logger.error("Error while processing input");
                        logger.error(ex.getLocalizedMessage());
                        ex.printStackTrace();
                    }
                } else {
                    logger.error("Media codec is not prepared");
                }
            }
        }
    }

}
