/*
 * Shows one camera source as a list tile that switches between a live decoded stream and recorded
 * playback through a single ExoPlayer instance made in the constructor. bindView looks up the
 * decoder, attributes holder and source name by a view key built from endpoint id and source id.
 * It also registers the holder for stream events, pulses, AI boxes and name changes, then replays
 * the mode stored in the shared LiveViewState. Timeline callbacks load the recordings for a chosen
 * second, chain their MP4 URLs into one media source, seek and play. Pulses turn the player
 * position back into timeline time for the hosting activity, and a set of show/hide helpers keeps
 * one content view visible at a time.
 */
package com.calredor.sampleapp.live.imager.ui.viewholder;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.anyconnectsdk.rawapi.Recording;
import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.anyconnectsdk.stream.StreamListenerHook;
import com.calredor.anyconnectsdk.stream.ai.AiData;
import com.calredor.anyconnectsdk.stream.ai.AiDataController;
import com.calredor.anyconnectsdk.stream.ai.AiDataListener;
import com.calredor.anyconnectsdk.stream.decoder.MediaCodecDecoder;
import com.calredor.anyconnectsdk.stream.listeners.StreamEventListener;
import com.calredor.anyconnectsdk.stream.util.ViewKeyGenerator;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.imager.sourcing.Imager;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.life.StreamMode;
import com.calredor.sampleapp.live.recording.PlaybackTimeUpdateListener;
import com.calredor.sampleapp.live.recording.RecordingDataRepositoryProvider;
import com.calredor.sampleapp.live.recording.TimeLineEventListenerController;
import com.calredor.sampleapp.live.recording.TimelineEventListener;
import com.calredor.sampleapp.live.stream.MediaCodecDecoderRepository;
import com.calredor.sampleapp.live.stream.data.InputSourceInfoRepository;
import com.calredor.sampleapp.live.stream.data.InputSourceNameChangeListener;
import com.calredor.sampleapp.live.util.AttributesHolder;
import com.calredor.sampleapp.live.util.AttributesHolderRepository;
import com.calredor.sampleapp.live.util.PulseListener;
import com.calredor.sampleapp.live.util.StreamPulseController;
import com.calredor.sampleapp.stream.customview.VideoTexturePlayerView;
import com.calredor.sampleapp.stream.customview.VideoTextureView;
import com.calredor.sampleapp.stream.drawbox.DrawData;
import com.calredor.sampleapp.stream.drawbox.DrawView;
import com.calredor.sampleapp.stream.sdkbridge.VideoResolutionListenerImpl;
import com.calredor.sampleapp.utils.ConnectivityUtil;
import com.calredor.sampleapp.utils.ListToArray;
import com.calredor.stream.Stream;
import com.zaldator.sipcontact.SipJniWrapper;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The listener interfaces let bindView register this one instance with the stream hook, the AI
 * data controller, the timeline controller, the pulse controller and the name repository.
 * onDestroy removes only the stream, AI and name registrations.
 */
public class StreamViewHolder extends BaseViewHolder implements
        StreamEventListener,
        AiDataListener,
        TimelineEventListener,
        PulseListener,
        InputSourceNameChangeListener {

    private static final TaggedLogger logger = new TaggedLogger("StreamViewHolder");
    private static final TaggedLogger playBackLogger = new TaggedLogger("playBackLog");
    /**
     * Used only in pulse log lines: a two-digit year, month and day, then hours, minutes and
     * seconds, with English locale formatting.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yy-MM-dd:HH:mm:ss", Locale.ENGLISH);

    /**
     * Becomes true when the start event for this holder's endpoint arrives. handleProgress reads
     * it to keep the spinner on a source 0 tile in the multi-stream layout until then.
     */
    private boolean isStreamStarted = false;

    private VideoTexturePlayerView playerView;
    private VideoTextureView videoTextureView;
    private ProgressBar progress;
    private TextView tvStreamLabel;
    private TextView tvNoRecording;

    private MediaCodecDecoder mediaCodecDecoder;
    private VideoResolutionListenerImpl videoResolutionListener;
    private AttributesHolder attributesHolder;

    private DrawView drawView;
    private Handler drawBoxHandler;
    /**
     * Built from endpoint id and source id in prepareViewKey. It keys the attributes holder
     * lookup, the source name lookup, the pulse registration and the resolution listener, so it
     * must be set before any of those.
     */
    private String viewKey;

    private SimpleExoPlayer player;
    /**
     * Null in live mode and filled by onTimeSelected. onPulse checks it for null to decide whether
     * to report time, and maps the player's window index to an entry of this list.
     */
    private List<Recording> recordings;
    private PlaybackTimeUpdateListener playbackTimeUpdateListener;
    /**
     * Kept so playRecord can apply the chosen speed again after each rebuild of the media source.
     */
    private float playbackSpeed = 1F;

    /**
     * Holds the last selected timeline time in whole seconds, or -1 before any selection.
     * onNewRecordingAvailable multiplies it by 1000 to retry the same point.
     */
    private long timeOfPlayStartPositionInSeconds = -1;

    /**
     * The injected fields are filled at the start of the constructor through the live view graph,
     * so every later method can use them.
     */
    @Inject
    StreamPulseController streamPulseController;
    @Inject
    AttributesHolderRepository attributesHolderRepository;
    @Inject
    MediaCodecDecoderRepository mediaCodecDecoderRepository;
    @Inject
    LiveViewState liveViewState;

    /**
     * Player callbacks drive the spinner and the visibility of the player and the no-recording
     * text. The other overrides only log or do nothing.
     */
    private Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onLoadingChanged(boolean isLoading) {
            playBackLogger.log("onLoadingChanged >> isLoading = " + isLoading);

            // A load while not yet playing shows the spinner, which also hides every content view.
            // A load that ends, or one during playing, only hides the spinner.
            if (isLoading && !player.isPlaying()) {
                showProgress();
            } else {
                hideProgress();
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            playBackLogger.log("onIsPlayingChanged >> isPlaying = " + isPlaying);
            Gui.get().run(() -> {
                if (isPlaying) {
                    hideProgress();
                    playerView.refreshView();
                    showPlayer();
                } else {
                    // A plain pause keeps the current view. The no-recording text appears only
                    // when playback has run past the end of every concatenated recording.
                    if (hasReachedTheLastBeforeLive()) {
                        showNoRecord();
                    }
                }
            });
        }

        private boolean hasReachedTheLastBeforeLive() {
            // An ended playback state means playback has gone past the last recording.
            return recordings != null && player.getPlaybackState() == Player.STATE_ENDED;
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            playBackLogger.error("onPlayerError >> " + error.getLocalizedMessage());
        }

        @Override
        public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {
            playBackLogger.log("onPositionDiscontinuity >> reason = " + reason);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // no-op.
        }

        @Override
        public void onSeekProcessed() {
            playBackLogger.log("onSeekProcessed");
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            logger.log("onTimelineChanged >> reason = " + reason);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            playBackLogger.log("onTracksChanged");
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            playBackLogger.log("onPlaybackSuppressionReasonChanged >> playbackSuppressionReason = " + playbackSuppressionReason);
        }
    };

    /**
     * Builds the holder's only player with adaptive track selection and default selector
     * parameters, and renders it into playerView's texture. The player is kept across binds until
     * onDestroy releases it.
     */
    public StreamViewHolder(View view) {
        super(view);

        playBackLogger.log("StreamViewHolder constructor");

        LiveViewInjector.get().getLiveViewGraph().inject(this);
        videoTextureView = view.findViewById(R.id.receiverMyStream);
        playerView = view.findViewById(R.id.playerView);

        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(view.getContext(), trackSelectionFactory);
        trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder(view.getContext()).build());

        player = new SimpleExoPlayer.Builder(view.getContext())
                .setTrackSelector(trackSelector)
                .build();

        player.addListener(eventListener);
        player.setVideoTextureView(playerView);

        // The time listener is taken from the hosting context only when that context implements
        // it. Otherwise every time report below is skipped by a null check.
        if (playerView.getContext() instanceof PlaybackTimeUpdateListener) {
            playbackTimeUpdateListener = (PlaybackTimeUpdateListener) playerView.getContext();
        }

        tvNoRecording = view.findViewById(R.id.tvNoRecording);
        // The view's context must be the Activity that contains R.id.rvImagers. Any other kind of
        // context fails the cast with a ClassCastException.
        videoTextureView.setRecycler((RecyclerView) ((Activity) view.getContext()).findViewById(R.id.rvImagers));
        playerView.setRecycler((RecyclerView) ((Activity) view.getContext()).findViewById(R.id.rvImagers));
        tvStreamLabel = view.findViewById(R.id.tvSteamLabel);
        progress = view.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        drawView = view.findViewById(R.id.drawView);
        videoTextureView.setDrawView(drawView);
        // Converts 12 dp to pixels for the box labels; at a display density of 2.0 this gives 24
        // px.
        drawView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, Supplier.getResources().getDisplayMetrics()));
        // updateVideoFrame posts AI box updates through this handler rather than touching drawView
        // from the callback directly.
        drawBoxHandler = HandlerServer.getUiHandler();
        videoTextureView.setKeepScreenOn(true);
        playerView.setKeepScreenOn(true);
        videoTextureView.setVisibility(View.VISIBLE);

        View overlay = view.findViewById(R.id.overlay);
        // Touches on the overlay are forwarded to the base class handler, whose return value
        // decides whether the event is consumed.
        overlay.setOnTouchListener((v, event) -> StreamViewHolder.super.onTouch(v, event));

        SipJniWrapper.JChangeCameraParameters(0, 0, 0, 90);
    }

    /**
     * viewKey must be computed before the pulse registration, the attributes lookup and the
     * decoder lookup, because all three read it. The detach-then-attach and
     * unsubscribe-then-subscribe pairs stop repeated binds of this holder from registering it
     * twice.
     */
    @Override
    public void bindView(final Imager imager, int position) {
        super.bind(imager, position);

        StreamListenerHook.detachStreamEventListener(imager.getEndpointId(), this);
        StreamListenerHook.attachStreamEventListener(imager.getEndpointId(), this);
        prepareViewKey(imager);
        streamPulseController.listen(viewKey, this);
        prepareAttributesHolder();
        prepareMediaCodecDecoder();

        AiDataController.unsubscribe(this);
        AiDataController.subscribe(this);

        InputSourceInfoRepository.get().listenNameChange(this);

        // Each of these null branches only logs, so the views keep whatever they were given on an
        // earlier bind.
        if (videoResolutionListener != null) {
            videoResolutionListener.attachVideoResolutionChangeNotifyListener(videoTextureView);
        } else {
            logger.error("videoResolutionListener is null");
        }

        if (attributesHolder != null) {
            videoTextureView.setAttributesHolder(attributesHolder);
            playerView.setAttributesHolder(attributesHolder);
        } else {
            logger.error("attributesHolder is null");
        }

        if (mediaCodecDecoder != null) {
            videoTextureView.setMediaCodecDecoder(mediaCodecDecoder);
        } else {
            logger.error("mediaCodecDecoder is null");
        }

        playerView.setPlayer(player);

        setPageTitle();
        handlePauseResumeUponOrientationChange();
        handleProgress();

        if (videoTextureView.getDrawView() != null) {
            videoTextureView.getDrawView().clearAiData();
        } else {
            logger.error("videoTextureView drawView is null");
        }

        // Only tiles with a non-zero source id register for timeline events.
        if (imager.getSourceId() != 0) {
            TimeLineEventListenerController.get().register(this);
        }

        playBackLogger.log("streamMode = " + liveViewState.streamMode + "\n" +
                "liveViewState.lastTimelineTime = " + liveViewState.getLastTimelineTime());

        // The stored mode is replayed through the timeline controller rather than applied locally.
        // A stored time of zero or less counts as live, since onLiveSelected stores -1.
        if (liveViewState.streamMode == StreamMode.Playback) {
            if (liveViewState.getLastTimelineTime() > 0L) {
                TimeLineEventListenerController.get().onTimeSelected(liveViewState.getLastTimelineTime());
            } else {
                TimeLineEventListenerController.get().onLiveSelected();
            }
        } else {
            TimeLineEventListenerController.get().onLiveSelected();
        }
    }

    /**
     * In single-stream layout the spinner is always hidden, and tiles with a non-zero source id
     * never show it. For a source 0 tile in the grid, it shows until onStreamStart sets
     * isStreamStarted.
     */
    private void handleProgress() {
        if (liveViewState.isSingleStream()) {
            hideProgress();
        } else if (imager.getSourceId() == 0) {
            if (isStreamStarted) {
                hideProgress();
            } else {
                showProgress();
            }
        } else {
            hideProgress();
        }
    }

    private void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Hides every content view along with showing the spinner. hideProgress only hides the spinner
     * again, so one of the show methods must follow to bring content back.
     */
    private void showProgress() {
        videoTextureView.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
        tvNoRecording.setVisibility(View.GONE);
        drawView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * After a restart, such as an orientation change, a resume is posted for this endpoint alone
     * as a one-element array. Without connectivity the resume is skipped and only logged.
     */
    private void handlePauseResumeUponOrientationChange() {
        if (liveViewState.isRestarted && !TextUtils.isEmpty(imager.getEndpointId())) {
            if (ConnectivityUtil.hasInternetConnectivity()) {
                List<String> endpointIdList = new ArrayList<>();
                endpointIdList.add(imager.getEndpointId());
                StreamApi.ResumeCommand.post(ListToArray.get(endpointIdList));
            } else {
                Log.v("InternetConnectivity", "Stream resume fail in orientation change for connectivity issue");
            }
        }
    }

    /**
     * Single-stream layout shows no label for source 0, or when one stream or none is connected.
     * Otherwise it uses the stored name, falling back to the imager string plus the id, e.g.
     * "Imager 3". The grid shows the camera name for sources 0 and 1, ignoring any stored name.
     * Higher sources use the stored name, or fall back to e.g. "Front (Imager 2)".
     */
    private void setPageTitle() {
        String streamLabel = InputSourceInfoRepository.get().getSourceName(viewKey);

        if (liveViewState.isSingleStream()) {
            if (imager.getSourceId() == 0 || liveViewState.connectedVideoStreamCount <= 1) {
                streamLabel = null;
            } else if (streamLabel == null || streamLabel.length() == 0) {
                streamLabel = Supplier.getString(R.string.imager) + ' ' + imager.getSourceId();
            }
        } else {
            String cameraName = CameraInfoProvider.getName(imager.getEndpointId());

            if (imager.getSourceId() > 1) {
                if (streamLabel == null || streamLabel.length() == 0) {
                    streamLabel = cameraName + " (" + Supplier.getString(R.string.imager) + ' ' + imager.getSourceId() + ")";
                }
            } else {
                streamLabel = cameraName;
            }
        }

        logger.log("setPageTitle InputSourceName >> label = " + streamLabel + ", endpoint id = " + imager.getEndpointId() + ", source id = " + imager.getSourceId() + ", liveViewState.connectedVideoStreamCount = " + liveViewState.connectedVideoStreamCount);

        tvStreamLabel.setText(streamLabel);
        tvStreamLabel.setSelected(true);
    }

    private void prepareAttributesHolder() {
        attributesHolder = attributesHolderRepository.getAttributesHolder(viewKey);
    }

    /**
     * The resolution listener is created on the first bind only and reused afterwards. A failed
     * decoder lookup is only logged, and bindView logs again if the field is still null.
     */
    private void prepareMediaCodecDecoder() {
        if (videoResolutionListener == null) {
            videoResolutionListener = new VideoResolutionListenerImpl(viewKey);
        }

        try {
            mediaCodecDecoder = mediaCodecDecoderRepository.getMediaCodecDecoder(imager.getEndpointId(),
                    imager.getSourceId());
            mediaCodecDecoder.setVideoResolutionListener(videoResolutionListener);
        } catch (Exception e) {
            logger.error("MediaCodecDecoder exception >> " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    private void prepareViewKey(Imager imager) {
        viewKey = ViewKeyGenerator.getViewKey(imager.getEndpointId(), imager.getSourceId());
    }

    /**
     * Nothing is drawn for an imager with an empty endpoint id. Otherwise the box list is handed
     * to drawView through the draw handler.
     */
    private void updateVideoFrame(final List<DrawData> drawDataList) {
        if (!TextUtils.isEmpty(imager.getEndpointId())) {
            drawBoxHandler.post(() -> drawView.updateDrawData(drawDataList));
        }
    }

    /**
     * Dims both the live view and the player view to half opacity and stops playback from
     * advancing. onStreamResume restores full opacity and resumes, subject to the global pause
     * flag.
     */
    @Override
    public void onStreamPause(String endpointId) {
        logger.log("onStreamPause");
        videoTextureView.setAlpha(0.5f);
        playerView.setAlpha(0.5f);

        pausePlayback();
    }

    @Override
    public void onStreamResume(String endpointId) {
        logger.log("onStreamResume");
        videoTextureView.setAlpha(1.0f);
        playerView.setAlpha(1.0f);

        resumePlayback();
    }

    /**
     * The start event is acted on only for this holder's endpoint. The title is refreshed and the
     * spinner state is re-evaluated now that isStreamStarted is true.
     */
    @Override
    public void onStreamStart(String endpointId) {
        if (endpointId.equals(imager.getEndpointId())) {
            logger.log("stream started for endpointId = " + endpointId + ", source = " + "unknown");
            isStreamStarted = true;
            setPageTitle();
            handleProgress();
        } else {
            logger.log("listened stream start for other stream view holder. please give a good SDK :D");
        }
    }

    @Override
    public void onStreamStartFail(String endpointId, Stream.StartStreamFailReason failReason) {
        if (endpointId.equals(imager.getEndpointId())) {
            logger.log("stream start failed for endpointId = " + endpointId + ", failReason = " + failReason);
        }

        // Name-change listening ends whichever endpoint failed; the next bindView starts it again.
        InputSourceInfoRepository.get().stopListeningNameChange(this);
    }

    @Override
    public void onStreamStop(String endpointId, Stream.StreamStopReason stopReason) {
        if (endpointId.equals(imager.getEndpointId())) {
            logger.log("stream stopped for endpointId = " + endpointId + ", source = " + "unknown");
        } else {
            logger.log("listened stream stopped for other stream view holder. please give a good SDK :D");
        }

        InputSourceInfoRepository.get().stopListeningNameChange(this);
    }

    /**
     * Copies the AI result into a one-element DrawData list when AI data is enabled in the shared
     * state. When it is disabled, nothing is drawn.
     */
    @Override
    public void onReceiveAiData(AiData aiData) {
        if (liveViewState.isAiDataEnabled) {
            List<DrawData> list = new ArrayList<>();
            DrawData data = new DrawData();
            data.setConfidence(aiData.getConfidence());
            data.setEventType(aiData.getEventType());
            data.setLabel(aiData.getLabel());
            data.setMaxX(aiData.getMaxX());
            data.setMaxY(aiData.getMaxY());
            data.setMinX(aiData.getMinX());
            data.setMinY(aiData.getMinY());
            data.setTag(aiData.getTag());
            data.setTimestamp(aiData.getTimestamp());
            list.add(data);
            updateVideoFrame(list);
        } else {
            logger.log("onReceiveAiData >> ai data is off");
        }
    }

    @Override
    public void clear() {
        drawView.clear();
    }

    /**
     * Each recording contributes its URL at index sourceId - 1, so source 2 uses the second URL.
     * Recordings that are null or have too few URLs are skipped. An empty result shows the
     * no-recording text, and a null or empty list does nothing.
     */
    private void buildMp4MediaSource() {
        if (recordings != null && recordings.size() > 0) {
            ConcatenatingMediaSource sources = new ConcatenatingMediaSource();

            for (Recording recording : recordings) {
                if (recording != null && recording.getRecordingUrls() != null && recording.getRecordingUrls().size() > imager.getSourceId() - 1) {
                    Uri mediaUrl = Uri.parse(recording.getRecordingUrls().get(imager.getSourceId() - 1));
                    // A new data source factory is made per recording, with the app name string as
                    // its user agent.
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(playerView.getContext(), Supplier.getString(R.string.app_name));
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUrl);
                    sources.addMediaSource(mediaSource);
                }
            }

            if (sources.getSize() == 0) {
                showNoRecord();
            } else {
                // Prepares without resetting position or state and leaves playback stopped.
                // playRecord seeks first and then resumes.
                player.prepare(sources, false, false);

                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onNameChanged(String newInputSourceName) {
        setPageTitle();
    }

    @Override
    public String getViewKey() {
        return viewKey;
    }

    /**
     * Stores Playback mode and the time, then stops the player. The time is truncated to whole
     * seconds, e.g. 90,500 ms becomes 90 s, before recordings from that second are fetched from
     * the endpoint's repository. The listener gets the selected time with the flag set to true,
     * unlike the pulse reports.
     */
    @Override
    public void onTimeSelected(long timeInMillis) {
        playBackLogger.log("onTimeSelected >> timeInMillis = " + timeInMillis);

        liveViewState.streamMode = StreamMode.Playback;
        liveViewState.setLastTimelineTime(timeInMillis, true);

        stopPlayback();

        timeOfPlayStartPositionInSeconds = timeInMillis / 1000;

        recordings = RecordingDataRepositoryProvider.findOrCreateRecordingDataRepository(imager.getEndpointId())
                .getRecordings(timeOfPlayStartPositionInSeconds);

        if (recordings.size() == 0) {
            showNoRecord();
        } else {
            playRecord(timeOfPlayStartPositionInSeconds);
        }

        if (playbackTimeUpdateListener != null) {
            playbackTimeUpdateListener.onPlaybackCurrentPlayTimeUpdated(timeInMillis, true);
        }
    }

    /**
     * The order matters: stop clears the old source, the spinner covers the rebuild, and the seek
     * needs the prepared source. Resume then starts playback, and the speed is applied again last.
     */
    private void playRecord(long timeOfPlayStartPositionInSeconds) {
        playBackLogger.log("onPlayRecordRequest >> recording = " + recordings + ", " +
                "timeOfPlayStartPositionInSeconds = " + timeOfPlayStartPositionInSeconds);

        stopPlayback();
        showProgress();
        buildMp4MediaSource();
        seekAt(timeOfPlayStartPositionInSeconds);
        resumePlayback();
        onChangeSpeed(playbackSpeed);
    }

    /**
     * Clearing the recordings makes later pulses report nothing. The live view is shown before the
     * player is stopped.
     */
    @Override
    public void onLiveSelected() {
        playBackLogger.log("onLiveSelected");

        liveViewState.streamMode = StreamMode.Live;
        liveViewState.setLastTimelineTime(-1, true);

        recordings = null;

        videoTextureView.refreshView();
        showLiveStream();
        stopPlayback();
    }

    /**
     * Re-selects a time relative to the stored one, e.g. a stored 120,000 ms and -10 s give
     * 110,000 ms. Without a stored time it only logs.
     */
    @Override
    public void onSeekBy(int seekByTimeInSeconds) {
        playBackLogger.log("seekBy >> seekByTimeInSeconds = " + seekByTimeInSeconds);

        if (liveViewState.getLastTimelineTime() > 0) {
            onTimeSelected(liveViewState.getLastTimelineTime() + (seekByTimeInSeconds * 1000));
        } else {
            playBackLogger.error("unexpected state");
        }
    }

    @Override
    public void onChangeSpeed(float selectedSpeed) {
        playbackSpeed = selectedSpeed;

        // Sets only the playback speed and keeps pitch at 1.
        PlaybackParameters parameters = new PlaybackParameters(selectedSpeed, 1f);

        player.setPlaybackParameters(parameters);
    }

    /**
     * Retries only in playback mode while the no-recording text is showing. Because the stored
     * start is in seconds, a 90,500 ms selection is retried as 90,000 ms.
     */
    @Override
    public void onNewRecordingAvailable() {
        if (liveViewState.streamMode == StreamMode.Playback) {
            if (tvNoRecording.getVisibility() == View.VISIBLE) {
                long lastTimelineTimeToPass = timeOfPlayStartPositionInSeconds * 1000;
                onTimeSelected(lastTimelineTimeToPass);
            }
        }
    }

    /**
     * Removes the stream, AI and name listeners, then stops and releases the player. After this
     * the holder's player must not be used again.
     */
    @Override
    public void onDestroy() {
        playBackLogger.log("release");
        if (imager != null) {
            StreamListenerHook.detachStreamEventListener(imager.getEndpointId(), this);
        }
        AiDataController.unsubscribe(this);
        InputSourceInfoRepository.get().stopListeningNameChange(this);
        stopPlayback();
        player.release();
    }

    private void stopPlayback() {
        playBackLogger.log("stopPlayback");
        // Stopping with reset clears the prepared source, so the next playback must build a new
        // one.
        player.stop(true);
        player.getPlaybackState();
    }

    private void pausePlayback() {
        playBackLogger.log("pausePlayback");
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    /**
     * A global pause of all imagers wins over any resume request, including the one issued by
     * playRecord.
     */
    private void resumePlayback() {
        if (liveViewState.areImagersPaused) {
            playBackLogger.log("live view is paused. not resuming playback");
        } else {
            playBackLogger.log("resumePlayback");
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    /**
     * Leaves the spinner alone; onIsPlayingChanged hides it just before calling this.
     */
    private void showPlayer() {
        playBackLogger.log("showPlayer");
        videoTextureView.setVisibility(View.GONE);
        drawView.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        tvNoRecording.setVisibility(View.GONE);
    }

    /**
     * The AI box overlay is shown only together with the live view; the player and no-recording
     * views both hide it.
     */
    private void showLiveStream() {
        playBackLogger.log("hidePlayer");
        videoTextureView.setVisibility(View.VISIBLE);
        drawView.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.GONE);
        tvNoRecording.setVisibility(View.GONE);
        hideProgress();
    }

    public void showNoRecord() {
        playBackLogger.log("showNoRecord");
        videoTextureView.setVisibility(View.GONE);
        drawView.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
        tvNoRecording.setVisibility(View.VISIBLE);
        hideProgress();
    }

    /**
     * Seeks to the selected second's offset from the first recording's start; e.g. a selection of
     * 1000 s with a first recording starting at 940 s seeks to 60,000 ms. A selection at or before
     * that start leaves the position unchanged.
     */
    private void seekAt(long timeOfPlayStartPositionInSeconds) {
        if (recordings != null && recordings.size() > 0) {
            long timeToSeek = timeOfPlayStartPositionInSeconds - recordings.get(0).getStartTime();

            playBackLogger.log("seek >> timeToSeek = " + timeToSeek);

            if (timeToSeek > 0) {
                player.seekTo(timeToSeek * 1000);
            }
        }
    }

    /*
     * This pulse we are consuming for calculation of currently displayed timeline point when we have playback
     * */
    @Override
    public void onPulse(long timeStamp) {
        // Time is reported only while the player is actually playing and playback recordings are
        // loaded; live mode clears the recordings, so pulses do nothing then. The list is taken
        // here, as live mode may clear the field before the posted work runs.
        List<Recording> recordings = this.recordings;
        if (player.isPlaying() && recordings != null) {
            Gui.get().run(() -> {
                int windowIndex = player.getCurrentWindowIndex();

                if (windowIndex < recordings.size()) {
                    Recording playedRecording = recordings.get(windowIndex);
                    long currentSecondsPosition = player.getCurrentPosition() / 1000;
                    // Adds the whole seconds played to the current recording's start and scales
                    // the result to milliseconds. For example, a start of 2000 s and a position of
                    // 35,400 ms give 2035 s, which is 2,035,000 ms.
                    long currentTimelineTimeInMillis = (playedRecording.getStartTime() + currentSecondsPosition) * 1000;

                    playBackLogger.log("onPulse >> timeline time = " + DATE_FORMAT.format(currentTimelineTimeInMillis));

                    if (playbackTimeUpdateListener != null) {
                        playbackTimeUpdateListener.onPlaybackCurrentPlayTimeUpdated(currentTimelineTimeInMillis, false);
                    }
                }
            });
        }
    }

    public boolean isStreamInfoAvailable() {
        return true;
    }
}
