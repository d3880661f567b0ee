/*
 * Shows a live video stream for one endpoint id and can switch to recorded HLS playback in the
 * same screen. Encoded H.264 frames arrive through a frame listener and are copied into the frames
 * queue. The decoder runs in asynchronous mode and reports free input slots into freeInputBuffers.
 * A dedicated thread pairs one frame with one free slot and queues it, and decoded output is
 * rendered to the surface view. A config frame with a new size rebuilds the MediaFormat and resets
 * the decoder, which needs both a surface and a format. A toggle hides the surface and plays an
 * ExoPlayer HLS source instead.
 */
package com.calredor.sampleapp.stream.test;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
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
import com.calredor.sampleapp.databinding.ActivityStream102Binding;
import com.calredor.sampleapp.http.RetrofitClient;
import com.calredor.sampleapp.utils.ListToArray;
import com.calredor.stream.Stream;
import com.zaldator.sipcontact.FrameAvailableListener;
import com.zaldator.sipcontact.SipJniWrapper;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.ResolvingDataSource;
import com.google.android.exoplayer2.util.Util;
import com.smarter.ai.toolbox.TaggedLogger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;

public class Stream102Activity extends BaseActivity {

    ActivityStream102Binding binding;
    private Thread inputProcessorThread;
    /**
     * Fair bounded queue of copied encoded frames, filled by the frame listener and emptied by the
     * input thread. When fewer than 60 of its 600 slots are free, the 60 oldest frames are dropped
     * before the next put. For example, at 541 queued frames 59 slots remain, so 60 are drained
     * and the new frame makes 482.
     */
    private ArrayBlockingQueue<Frame> frames = new ArrayBlockingQueue<>(FRAME_BUFFER_CAPACITY, true);
    /**
     * Input buffer indices handed out by the decoder callback and taken by the input thread,
     * trimmed in the same way as frames: when fewer than 60 slots remain, the 60 oldest indices
     * are removed.
     */
    private ArrayBlockingQueue<Integer> freeInputBuffers = new ArrayBlockingQueue<>(FREE_INPUT_BUFFER_CAPACITY, true);

    private String endpointId = "";
    private String viewKey;
    /**
     * Volatile because surface callbacks write it on the main thread while the decoder callback
     * and the frame listener read it on other threads.
     */
    private volatile Surface surface;
    private static final String CODEC_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FREE_INPUT_BUFFER_CAPACITY = 600;
    private static final int FREE_INPUT_BUFFER_DRAINING_THRESHOLD = 60;
    private static final int FRAME_BUFFER_CAPACITY = 600;
    private static final int FRAME_BUFFER_DRAINING_THRESHOLD = 60;
    private static final TaggedLogger logger = new TaggedLogger("Stream101Log");
    private static final TaggedLogger threadLogger = new TaggedLogger("Stream101Threads");

    private MediaFormat mediaFormat;


    /**
     * Tracks the SurfaceView's surface, which configureMediaCodec needs before the decoder can
     * output frames.
     */
    private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            logger.log("surface >> surfaceCreated");
            surface = holder.getSurface();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            logger.log("surface >> surfaceChanged > format = " + format + ", width = " + width + ", height = " + height);
            surface = holder.getSurface();

            // After surfaceDestroyed the decoder is released and nulled, so a new one is created
            // here; it is configured only when the next config frame supplies a format.
            if (mediaCodec == null) {
                prepareMediaCodec();
            }

            boolean shouldRender = surface != null;
            logger.log("surfaceChanged >> shouldRender = " + shouldRender);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            logger.log("surface >> surfaceDestroyed");
            // Indices belong to the decoder about to be released, and a null format makes the next
            // config frame count as new, so the decoder is configured again on the next surface.
            freeInputBuffers.clear();
            mediaFormat = null;
            surface = null;
            stopMediaCodec();
        }
    };

    /**
     * Mirrors stream lifecycle events into the status text; attached in startStream and detached
     * in releaseStream.
     */
    StreamEventListener streamEventListener = new StreamEventListener() {
        @Override
        public void onStreamPause(String s) {
            logger.log("onStreamPause");
            binding.tvStatus.setText("onStreamPause");
        }

        @Override
        public void onStreamResume(String s) {
            logger.log("onStreamResume");
            binding.tvStatus.setText("onStreamResume");
        }

        @Override
        public void onStreamStart(String s) {
            logger.log("onStreamStart");
            binding.tvStatus.setText("onStreamStart");
        }

        @Override
        public void onStreamStartFail(String s, Stream.StartStreamFailReason startStreamFailReason) {
            logger.log("onStreamStartFail >> failReason = " + startStreamFailReason.name());
            binding.tvStatus.setText("onStreamStartFail >> failReason = " + startStreamFailReason.name());
        }

        @Override
        public void onStreamStop(String s, Stream.StreamStopReason streamStopReason) {
            logger.log("onStreamStop >> streamStopReason = " + streamStopReason.name());
            binding.tvStatus.setText("onStreamStop >> streamStopReason = " + streamStopReason.name());
        }
    };

    /**
     * Entry point for callers; the endpoint id travels as the "endpointId" intent extra that
     * readData expects.
     */
    public static void start(Context context, String endpointId) {
        Intent starter = new Intent(context, Stream102Activity.class);
        starter.putExtra("endpointId", endpointId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_stream_102);

        // readData calls finish() on a missing endpoint id, and onCreate stops there.
        readData();
        if (isFinishing()) return;
        // The decoder must exist before the input thread starts, or the thread only logs and loops
        // until one is created.
        prepareMediaCodec();
        startInputProcessorThread();
        startStream();

        // Checked shows the recorded playback view, unchecked returns to the live surface.
        binding.swVideo.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                switchToPlayback();
            } else {
                switchToStream();
            }
        });

        // The player must be built first because buildHlsMediaSource calls prepare on it.
        initializePlayer();
        buildHlsMediaSource();

        threadLogger.log("onCreate > tid = " + Thread.currentThread().getId());
    }

    private void pauseStream() {

    }

    private void resumeStream() {

    }

    private void switchToStream() {
        pausePlayback();
        binding.videoPlayer.setVisibility(View.GONE);
        binding.videoSurface.setVisibility(View.VISIBLE);
        resumeStream();
    }

    private void switchToPlayback() {
        pauseStream();
        binding.videoPlayer.setVisibility(View.VISIBLE);
        binding.videoSurface.setVisibility(View.GONE);
        resumePlayback();
    }

    /**
     * Pauses without releasing the player, so resumePlayback continues from the same position.
     */
    private void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void resumePlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The surface view's callbacks drive surface creation, decoder creation and teardown.
        prepareSurfaceView();
    }


    /**
     * Starts the consumer thread that feeds frames from the queues into the decoder.
     */
    private void startInputProcessorThread() {
        InputProcessor inputProcessor = new InputProcessor();
        inputProcessorThread = new Thread(inputProcessor);
        inputProcessorThread.start();
    }

    /**
     * Cleared on back press or destroy to end the input loop. interrupt() is also called so that a
     * thread blocked in take() wakes up.
     */
    private volatile boolean keepInputProcessing = true;

    /**
     * Both steps are needed: the flag ends the loop between iterations, and the interrupt frees
     * the thread if it is blocked in take().
     */
    private void stopInputProcessorThread() {
        if (inputProcessorThread != null) {
            keepInputProcessing = false;
            inputProcessorThread.interrupt();
        }
    }

    private MediaCodec mediaCodec;

    /**
     * Creates the AVC decoder only if none exists; on IOException the field stays null and the
     * input loop keeps logging until a later call succeeds.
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
     * Stops and releases the decoder and nulls the field so surfaceChanged can create a fresh one;
     * a thrown exception is printed and the field is left as it was.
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

    /**
     * releaseStream clears keepInputProcessing, which makes onDestroy skip a second teardown.
     */
    @Override
    public void onBackPressed() {
        releaseStream();
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Back press already ran this teardown; other exits, such as rotation, still need it.
        if (inputProcessorThread != null && keepInputProcessing) {
            releaseStream();
        }
        // The player is released on every exit, whatever path ran releaseStream.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Detaches the event and AI listeners, posts the stop command for this single endpoint, then
     * ends the input thread and the decoder.
     */
    private void releaseStream() {
        StreamListenerHook.detachStreamEventListener(endpointId, streamEventListener);
        AiDataController.unsubscribe(aiDataListener);
        ArrayList<String> endpointIdList = new ArrayList<>();
        endpointIdList.add(endpointId);
        StreamApi.StopCommand.post(ListToArray.get(endpointIdList));
        stopInputProcessorThread();
        stopMediaCodec();
    }

    private void prepareSurfaceView() {
        binding.videoSurface.getHolder()
                .addCallback(surfaceHolderCallback);
    }

    private void startStream() {
        logger.log("startStream");
        binding.tvStatus.setText("starting stream");
        StreamListenerHook.attachStreamEventListener(endpointId, streamEventListener);
        AiDataController.subscribe(aiDataListener);
        // The frame listener is registered under viewKey before the start command is posted, so
        // frames sent after start reach it.
        SipJniWrapper.setFrameAvailableListener(viewKey, frameAvailableListener);
        // start stream
        ArrayList<String> endpointIdList = new ArrayList<>();
        endpointIdList.add(endpointId);
        StreamApi.StartCommand.post(ListToArray.get(endpointIdList));
    }

    /**
     * endpointId defaults to an empty string, so a missing extra and an empty one both show the
     * toast and finish the activity.
     */
    private void readData() {
        if (getIntent().hasExtra("endpointId")) {
            endpointId = getIntent().getStringExtra("endpointId");
        }

        if (TextUtils.isEmpty(endpointId)) {
            Toast.makeText(getApplicationContext(), "no endpoint id", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            viewKey = ViewKeyGenerator.getViewKey(endpointId, 1);
            logger.log("endpointId = " + endpointId);
            logger.log("viewKey = " + viewKey);
        }
    }

    /**
     * Needs both a surface and the mediaFormat from the last config frame. reset returns the
     * decoder to its uninitialized state so a new callback and format can be applied. Old input
     * indices are cleared because they belong to the previous configuration. On failure or without
     * a surface the format is nulled, so the next config frame with the same size still retries.
     */
    private void configureMediaCodec() {
        try {
            if (surface != null) {
                logger.log("configuring media codec");
                freeInputBuffers.clear();
                mediaCodec.reset();
                // MediaCodec requires the callback to be set before configure for asynchronous
                // mode.
                mediaCodec.setCallback(new MediaCodec.Callback() {
                    @Override
                    public void onInputBufferAvailable(@NonNull MediaCodec mediaCodec, int inputBufferId) {
                        try {
                            threadLogger.log("mediaCodec > onInputBufferAvailable >> tid = " + Thread.currentThread().getId());
                            // Keeps room for new indices: when fewer than 60 slots remain, the 60
                            // oldest are removed first.
                            if (freeInputBuffers.remainingCapacity() < FREE_INPUT_BUFFER_DRAINING_THRESHOLD) {
                                freeInputBuffers.drainTo(new ArrayList<>(FREE_INPUT_BUFFER_DRAINING_THRESHOLD), FREE_INPUT_BUFFER_DRAINING_THRESHOLD);
                                logger.log("draining media codec input buffer");
                            }

                            freeInputBuffers.put(inputBufferId);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            logger.error("Error on onInputBufferAvailable >> " + e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onOutputBufferAvailable(@NonNull MediaCodec mediaCodec, int outputBufferId, @NonNull MediaCodec.BufferInfo bufferInfo) {
                        try {
                            // Output is rendered only while a surface exists; otherwise the buffer
                            // is returned without display.
                            mediaCodec.releaseOutputBuffer(outputBufferId, surface != null);
                        } catch (Exception ex) {
                            logger.error("error on releaseOutputBuffer >> " + ex.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull MediaCodec mediaCodec, @NonNull MediaCodec.CodecException e) {
                        e.printStackTrace();
                        logger.error("onError >> " + e.getLocalizedMessage() + "\nisRecoverable = " + e.isRecoverable() + "\nisTransient = " + e.isTransient());
                    }

                    @Override
                    public void onOutputFormatChanged(@NonNull MediaCodec mediaCodec, @NonNull MediaFormat mediaFormat) {
                        logger.log("onOutputFormatChanged >> onOutputFormatChanged");
                    }
                });
                mediaCodec.configure(mediaFormat, surface, null, 0);
                mediaCodec.start();
            } else {
                mediaFormat = null;
                logger.error("failed to configure media codec. surface is null");
            }
        } catch (Exception ex) {
            mediaFormat = null;
            threadLogger.log("mediaCodec > Exception >> tid = " + Thread.currentThread().getId());
            logger.error(ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Returns true and builds a new format when none exists or the size differs. With a 1280x720
     * format, another 1280x720 config frame returns false and leaves the decoder running, while
     * 1920x1080 returns true and triggers reconfiguration.
     */
    private boolean prepareMediaFormat(int width, int height) {
        boolean isDifferent = mediaFormat == null || (mediaFormat.getInteger(MediaFormat.KEY_WIDTH) != width || mediaFormat.getInteger(MediaFormat.KEY_HEIGHT) != height);

        if (isDifferent) {
            mediaFormat = MediaFormat.createVideoFormat(CODEC_TYPE, width, height);
        }

        return isDifferent;
    }

    private FrameAvailableListener frameAvailableListener = new FrameAvailableListener() {


        @Override
        public void onReceivedEncodedData(byte[] data, int length, boolean isConfigData, int width, int height, int extra, long timestamp) {
            threadLogger.log("onReceivedEncodedData >> tid = " + Thread.currentThread().getId());
            if (isConfigData) {
                logger.log("Width = " + width + ", Height = " + height);
                if (prepareMediaFormat(width, height)) {
                    // The view gets the source resolution before the decoder is configured for the
                    // new size.
                    binding.videoSurface.setSourceVideoResolution(width, height);
                    configureMediaCodec();
                }
            }

            try {
                if (frames.remainingCapacity() < FRAME_BUFFER_DRAINING_THRESHOLD) {
                    frames.drainTo(new ArrayList<>(FRAME_BUFFER_DRAINING_THRESHOLD), FRAME_BUFFER_DRAINING_THRESHOLD);
                    logger.log("draining frame buffer");
                }
                // Frame copies the first length bytes, so the queued data does not depend on the
                // caller's array.
                frames.put(new Frame(data, length));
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
     * Forwards AI overlay data for this view key to the video surface, and clears it on request.
     */
    AiDataListener aiDataListener = new AiDataListener() {
        @Override
        public void onReceiveAiData(AiData aiData) {
            binding.videoSurface.feedAiData(aiData);
        }

        @Override
        public void clear() {
            binding.videoSurface.clearAiData();
        }

        @Override
        public String getViewKey() {
            return viewKey;
        }
    };

    /**
     * Holds a copy of the first length bytes of an encoded frame; length always equals the copy's
     * size.
     */
    static class Frame {
        public byte[] data;
        public int length;

        public Frame(byte[] data, int length) {
            this.data = new byte[length];
            // Arrays.copyOf pads with zero bytes if length exceeds the source array.
            this.data = Arrays.copyOf(data, length);
            this.length = this.data.length;
        }
    }

    private class InputProcessor implements Runnable {

        @Override
        public void run() {
            // Exits only after keepInputProcessing is cleared, checked once per iteration.
            while (keepInputProcessing) {
                if (mediaCodec == null) {
                    logger.error("Media codec is not prepared");
                    continue;
                }
                try {
                    // Blocks for a frame first, then for a free input slot, so frames are fed in
                    // arrival order.
                    Frame frame = frames.take();
                    int bufIndex = freeInputBuffers.take();
                    threadLogger.log("InputProcessor >> tid = " + Thread.currentThread().getId());
                    // Read once into a local because the main thread may null mediaCodec at any
                    // time; a decoder stopped meanwhile throws IllegalStateException, caught
                    // below.
                    MediaCodec codec = mediaCodec;
                    ByteBuffer inputBuffer = codec != null ? codec.getInputBuffer(bufIndex) : null;

                    if (inputBuffer != null) {
                        inputBuffer.clear();
                        inputBuffer.put(frame.data, 0, frame.length);
                        // Presentation time is the current monotonic clock in microseconds, not a
                        // timestamp from the stream.
                        long timestamp = (System.nanoTime() / 1000);
                        codec.queueInputBuffer(bufIndex, 0, frame.length, timestamp, 0);
                    }
                } catch (InterruptedException | IllegalStateException e) {
                    logger.error("Error while processing input");
                    logger.error(e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Player Part
     */

    private SimpleExoPlayer player;

    /**
     * Seeks 30000 ms ahead of the current position.
     */
    public void forward30(View view) {
        if (player != null) {
            player.seekTo(player.getCurrentPosition() + 30000);
        }
    }

    public void backward30(View view) {
        if (player != null) {
            player.seekTo(player.getCurrentPosition() - 30000);
        }
    }

    /**
     * Speed 1 with pitch 1; speed2x uses speed 2 and the same pitch.
     */
    public void speed1x(View view) {
        PlaybackParameters parameters = new PlaybackParameters(1f, 1f);
        player.setPlaybackParameters(parameters);
    }

    public void speed2x(View view) {
        PlaybackParameters parameters = new PlaybackParameters(2f, 1f);
        player.setPlaybackParameters(parameters);
    }

    /**
     * Builds the player once with adaptive track selection and attaches it to the player view.
     */
    private void initializePlayer() {
        if (player == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
            trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder(this).build());
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
            binding.videoPlayer.setPlayer(player);
        }
    }

    private void buildMp4MediaSource() {
        Uri uri = Uri.parse("http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ElephantsDream.mp4");

        // Every request's URI is rewritten through resolveUri before it is fetched.
        final HlsMediaSource mediaSource = new HlsMediaSource.Factory(
                new ResolvingDataSource.Factory(
                        new DefaultHttpDataSourceFactory(Util.getUserAgent(this, getString(R.string.app_name))),
                        ((ResolvingDataSource.Resolver) dataSpec -> dataSpec.withUri(resolveUri(dataSpec.uri))))).
                createMediaSource(uri);

        player.prepare(mediaSource);
        player.setPlayWhenReady(false);
        player.addListener(eventListener);
    }

    /**
     * Logs the original URI with a masked suffix instead of the resolved one, so the token never
     * appears in the log.
     */
    private Uri resolveUri(Uri uri) {
        logger.log("resolveUri >> uri = " + uri.toString());
        final String resultPath = resolveUrl(uri.toString());
        // the access token is kept out of the log
        logger.log("resolveUri >> resultPath = " + uri.toString() + "?***");
        return Uri.parse(resultPath);
    }

    /**
     * Identity resolver that only logs the URI.
     */
    private Uri resolveUriNormal(Uri uri) {
        logger.log("resolveUriNormal >> uri = " + uri.toString());
        return uri;
    }

    /**
     * Passes the URL through RetrofitClient.atServerSetting and appends "?" plus testHlsToken as
     * its query string.
     */
    private String resolveUrl(String url) {
        return RetrofitClient.atServerSetting(url) + "?" + testHlsToken;
    }

    private String testHlsUrl = "https://media.example/recording/sample_vid_1_ori.m3u8";
    /**
     * Sent as the query string of every resolved HLS request.
     */
    private String testHlsToken = "YOUR_SAS_TOKEN";
    private String sampleOne = "https://bitdash-a.akamaihd.net/content/sintel/hls/playlist.m3u8";

    /**
     * Prepares the recorded stream paused; it starts playing only when the switch calls
     * resumePlayback.
     */
    private void buildHlsMediaSource() {
        Uri uri = Uri.parse(testHlsUrl);

        final HlsMediaSource mediaSource = new HlsMediaSource.Factory(
                new ResolvingDataSource.Factory(
                        new DefaultHttpDataSourceFactory(Util.getUserAgent(this, getString(R.string.app_name))),
                        ((ResolvingDataSource.Resolver) dataSpec -> dataSpec.withUri(resolveUri(dataSpec.uri))))).
                createMediaSource(uri);

        player.prepare(mediaSource);
        player.setPlayWhenReady(false);
        player.addListener(eventListener);
    }

    /**
     * Shows each player state in the status text, with UNKNOWN for any other value.
     */
    private Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    binding.tvStatus.setText("STATE_BUFFERING");
                    break;

                case Player.STATE_ENDED:
                    binding.tvStatus.setText("STATE_ENDED");
                    break;

                case Player.STATE_IDLE:
                    binding.tvStatus.setText("STATE_IDLE");
                    break;

                case Player.STATE_READY:
                    binding.tvStatus.setText("STATE_READY");
                    break;

                default:
                    binding.tvStatus.setText("UNKNOWN");
                    break;
            }
        }
    };
}
