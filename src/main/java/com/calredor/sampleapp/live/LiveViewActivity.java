/*
 * Shows live video for one or more endpoints whose ids arrive in the "listOfEndpoints" extra of
 * the starting intent, and refuses to start if that extra is missing or empty. onCreate injects
 * dependencies, copies the ids into the shared LiveViewState, then builds the bars, statistics,
 * imager grid, listeners and timeline directly or, when LiveViewState reports a restart, only
 * after RecoveryCommand says no recovery is needed. Stream callbacks, bottom-bar requests and
 * notification intents add or remove endpoints, and each change updates LiveViewState, the
 * intent's list and the imagers. While exactly one endpoint is shown, a recording repository feeds
 * recordings and events into the timeline picker, and picks on it drive playback through
 * TimeLineEventListenerController and RecordPlayEventController. onStop and onStart pause and
 * resume imagers, except across a configuration change or while a new camera is being picked.
 */
package com.calredor.sampleapp.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.calredor.anyconnectsdk.rawapi.Recording;
import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.anyconnectsdk.stream.StreamListenerHook;
import com.calredor.anyconnectsdk.stream.ai.AiDataController;
import com.calredor.anyconnectsdk.stream.listeners.StreamEventListener;
import com.calredor.anyconnectsdk.vision.api.model.Event;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.base.RecoveryCommand;
import com.calredor.sampleapp.customui.InfoToast;
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder;
import com.calredor.sampleapp.databinding.ActivityLiveViewBinding;
import com.calredor.sampleapp.live.bottombar.BottomBar;
import com.calredor.sampleapp.live.bottombar.BottomBarViewController;
import com.calredor.sampleapp.live.bottombar.BottomBarViewControllerListener;
import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.calredor.sampleapp.live.imager.sourcing.ImagerProvider;
import com.calredor.sampleapp.live.imager.ui.ImagerViewController;
import com.calredor.sampleapp.live.imager.ui.ImagerViewControllerListener;
import com.calredor.sampleapp.live.life.LiveViewLifeCycle;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.recording.PlaybackTimeUpdateListener;
import com.calredor.sampleapp.live.recording.RecordPlayEventController;
import com.calredor.sampleapp.live.recording.RecordingDataRepository;
import com.calredor.sampleapp.live.recording.RecordingDataRepositoryProvider;
import com.calredor.sampleapp.live.recording.TimeLineEventListenerController;
import com.calredor.sampleapp.live.stream.LiveViewStreamCommand;
import com.calredor.sampleapp.live.stream.statistics.StreamStatisticsViewController;
import com.calredor.sampleapp.live.timeline.StreamTimelineValuePickerListener;
import com.calredor.sampleapp.live.topbar.TopBarViewController;
import com.calredor.sampleapp.live.topbar.TopBarViewControllerListener;
import com.calredor.sampleapp.live.uiManager.NoConnectivityAlertViewController;
import com.calredor.sampleapp.live.uiManager.OrientationInfo;
import com.calredor.sampleapp.live.uiManager.UiState;
import com.calredor.sampleapp.live.uiManager.touch.TouchEventConsumerHook;
import com.calredor.sampleapp.notification.NotificationDispatchService;
import com.calredor.sampleapp.notification.VisionNotificationProvider;
import com.calredor.sampleapp.stream.StreamRepository;
import com.calredor.sampleapp.stream.StreamStartFailureMessageCommand;
import com.calredor.sampleapp.stream.StreamStopMessageCommand;
import com.calredor.sampleapp.utils.ConnectivityUtil;
import com.calredor.sampleapp.utils.ListToArray;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * This activity is responsible for displaying multiple stream fetched from endpointIds or a single stream fetched from endpointId.
 * This activity it self does not feed list of stream. It is taken in the starting intent.
 * */
public class LiveViewActivity
        extends AppCompatActivity
        implements
        TopBarViewControllerListener,
        ImagerViewControllerListener,
        StreamEventListener,
        BottomBarViewControllerListener,
        PlaybackTimeUpdateListener {

    /**
     * When true, handleStrictMode installs StrictMode thread and VM policies that log every
     * detected violation; while false, no policy is set.
     */
    private boolean DEVELOPER_MODE = false;

    /**
     * True only for an instance recreated from a saved bundle; onStart reads it once to resume
     * imagers without checking the pause flags, then clears it.
     */
    private boolean hasRotated = false;


    /**
     * All injected fields stay null until handleDependency runs in onCreate, so no code before
     * that call may touch them.
     */
    @Inject
    TaggedLogger logger;

    @Inject
    ImagerContainer imagerContainer;

    @Inject
    ImagerProvider imagerProvider;
    /**
     * Shared state holding the endpoint id list, the restart, pause and camera-picking flags and
     * the last timeline time; most branches in this activity are decided by it.
     */
    @Inject
    LiveViewState liveViewState;

    @Inject
    LiveViewStreamCommand liveViewStreamCommand;

    /**
     * Assigned in onCreate after readData, so readData and anything before it must not touch
     * views.
     */
    private ActivityLiveViewBinding binding;

    private ImagerViewController imagerViewController;

    private StreamStatisticsViewController streamStatisticsViewController;
    /**
     * Non-null only while the view shows exactly one endpoint; handleTimeline creates it on
     * entering single-stream mode and stops and drops it on leaving.
     */
    private RecordingDataRepository recordingDataRepository;

    /**
     * The intent captured in readData, reused by startStreamIfRequired to relaunch this activity
     * with a replaced endpoint list.
     */
    private Intent starterIntent;

    /**
     * The bottom bar returned by BottomBarViewController.launch, used to push playback times and
     * state changes; it is null until initialize runs, hence the null checks.
     */
    private BottomBar bottomBarTimeUpdateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StrictMode and the window features come first because requestWindowFeature must be
        // called before setContentView or the platform throws.
        handleStrictMode();
        manageStatusBarForLandscape();
        hasRotated = savedInstanceState != null;
        // Injection must precede the liveViewState and liveViewStreamCommand calls below.
        handleDependency();
        liveViewState.onCreate(savedInstanceState);
        // Throws IllegalArgumentException on a missing or empty endpoint list, and for a fresh
        // multi-stream launch starts streaming before the layout exists.
        readData();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_view);
        binding.streamTimelineValuePicker.onCreate();
        startLiveView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.streamTimelineValuePicker.onResume();
    }

    /**
     * Sets the picker's visibility and repository first, then installs the listener that turns
     * picker gestures into playback commands.
     */
    private  void initializeTimeline () {
        handleTimeline();
        binding.streamTimelineValuePicker.setStreamTimelineValuePickerListener(new StreamTimelineValuePickerListener() {
            @Override
            public void onTimePicked(long selectedTimeMillis) {
                logger.log("onTimePicked > selectedTimeMillis = " + selectedTimeMillis);
                // Order matters: listeners seek to the picked time, playback is announced, the
                // bottom bar is told, and only then is the time stored as the last timeline
                // position that later playback updates are compared against.
                TimeLineEventListenerController.get().onTimeSelected(selectedTimeMillis);
                RecordPlayEventController.get().notifyPlaybackStarted();
                if(bottomBarTimeUpdateListener != null) {
                    bottomBarTimeUpdateListener.onPlaybackCurrentPlayTimeUpdated(selectedTimeMillis, true);
                }
                liveViewState.setLastTimelineTime(selectedTimeMillis, true);
            }

            @Override
            public void onLiveSelected() {
                logger.log("onLiveSelected");
                // -1 marks the live position rather than a recorded time.
                liveViewState.setLastTimelineTime(-1, true);
                TimeLineEventListenerController.get().onLiveSelected();
                RecordPlayEventController.get().notifyPlaybackStopped();
            }

            @Override
            public void onScrollingTime(long scrollingTimeMillis) {
                logger.log("onScrollingTime : " + scrollingTimeMillis);
                // Scrolling only asks the repository to load data from the scrolled time; nothing
                // is played until a time is picked.
                if (recordingDataRepository != null) {
                    recordingDataRepository.syncFrom(scrollingTimeMillis);
                }
            }
        });
    }

    /**
     * Recomputes the picker's visibility and repository from the current endpoint count; it is
     * called again after streams are added or stopped, so every branch must tolerate repeat calls.
     */
    private void handleTimeline(){
        if(liveViewState.isSingleStream()){
            binding.streamTimelineValuePicker.setVisibility(View.VISIBLE);
        }else{
            binding.streamTimelineValuePicker.setVisibility(View.GONE);
        }
        // Posting defers the resize until the picker's new visibility has been laid out, so the
        // imager grid measures the space actually left to it.
        binding.streamTimelineValuePicker.post(()->{
            imagerViewController.refreshLayoutToReadjustHeight();
        });
        if(liveViewState.isSingleStream()){
            // The null check keeps a repeat call from creating a second repository and second
            // observers for the same endpoint.
            if(recordingDataRepository == null && liveViewState.getEndpointIdCount() == 1){
                recordingDataRepository = RecordingDataRepositoryProvider.findOrCreateRecordingDataRepository(liveViewState.getEndpointIds().get(0));
                // Observers are bound to this activity's lifecycle, so updates reach the picker
                // only while the activity is active.
                recordingDataRepository.getLiveRecording().observe(this,recordingObserver);
                recordingDataRepository.getLiveEvents().observe(this,eventObserver);
                recordingDataRepository.start();
            }
        }else{
            // Leaving single-stream mode stops the repository; returning to one endpoint later
            // creates a fresh one for whichever endpoint remains.
            if(recordingDataRepository != null){
                recordingDataRepository.stop();
                recordingDataRepository = null;
            }
        }

    }

    /**
     * Copies the recording set into a list for the picker, then tells timeline listeners new
     * recordings exist, so they see the updated picker content.
     */
    private Observer<Set<Recording>> recordingObserver=(set) -> {
        logger.log("onChanged >> "+set.size());
        binding.streamTimelineValuePicker.setRecordingList(new ArrayList<Recording>(set));
        TimeLineEventListenerController.get().onNewRecordingAvailable();
    };


    private Observer<List<Event>> eventObserver  = (events) -> {
        logger.log("events >> "+events.size());
        binding.streamTimelineValuePicker.setEventList(events);
    };

    /**
     * Handles intents delivered to the running instance; both extras and an action are required,
     * otherwise the intent is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // There is no extra appended to the intent, return
        if (intent.getExtras() == null) {
            return;
        }

        if (intent.getAction() == null) {
            return;
        }

        // Handling end stream notification
        if ("notificationEndStream".equals(intent.getAction())) {
            // No return follows, so control reaches the next check, which cannot match because the
            // action differs.
            stopStreamFromNotification(intent);
        }

        if ("stream_button_click".equals(intent.getAction())
                && intent.hasExtra("listOfEndpoints")) {
            // Only the first id of the list is used; an id already shown is not added twice, but
            // its notification is still hidden.
            String endpointId = intent.getStringArrayListExtra("listOfEndpoints").get(0);
            if (!liveViewState.getEndpointIds().contains(endpointId)) {
                addNewStream(endpointId);
            }
            if (intent.hasExtra("endPointReportedTime")) {
                String timeStamp = intent.getStringExtra("endPointReportedTime");
                // The notification is identified by the endpoint id together with its reported
                // time string.
                VisionNotificationProvider.get(this).hide(endpointId, timeStamp);
            }
        }
    }

    /**
     * In single-stream mode the whole view is torn down; otherwise only the first endpoint in the
     * notification's list is stopped, with source id 0.
     */
    private void stopStreamFromNotification(Intent intent) {

        if (liveViewState.isSingleStream()) {
            onExit();
        } else {
            onEndStreamRequest(intent.getStringArrayListExtra("listOfEndpoints").get(0), 0);
        }
    }

    /**
     * Whenever we need a component, we need to inject it like we do below
     * */
    private void handleDependency() {
        // The graph must be prepared for this activity before inject can fill the fields.
        LiveViewInjector.get().prepare(this);
        LiveViewInjector.get().getLiveViewGraph().inject(this);
        LiveViewLifeCycle.makeLifeCycleAware(this);
    }

    /**
     * On a restart, UI setup is deferred to the recovery callback; otherwise it runs at once.
     */
    private void startLiveView() {
        if (liveViewState.isRestarted) {

            // On coming from restart, finish if recovery is needed, otherwise initialize
            checkIfRecoveryNeeded();

        } else {

            initialize();
        }
    }

    private void initialize() {
        // Order matters: handleImagerView must run before initializeTimeline, because
        // handleTimeline posts a call on imagerViewController, and streams from a notification
        // start only after everything else is set up.
        handleTopBar();
        handleBottomBar();
        handleStreamStatistics();
        handleImagerView();
        handleNoConnectionAlert();
        attachImagers();
        initializeStreamEventListeners();
        initializeTimeline();
        startStreamUponNotificationClick();
    }

    private void checkIfRecoveryNeeded() {
        // If recovery is needed the activity finishes without building any UI; otherwise it
        // initializes as on a fresh start.
        RecoveryCommand.post(this, new RecoveryCommand.RecoveryStateListener() {
            @Override
            public void onRecoveryStatusFound(boolean needRecovery) {
                Log.v("RecoveryLog", "needRecovery >> " + needRecovery);
                if (needRecovery) {
                    finish();
                } else {
                    initialize();
                }
            }

            @Override
            public void onRecoveryCompleted() {
                // Once recovery completes, the notification dispatch service is stopped.
                NotificationDispatchService.stop(LiveViewActivity.this);
            }
        });
    }

    /**
     * Compares the intent's first id with the ids on screen; for example with [A, B] shown, an
     * intent for C stops all streams, replaces the list with the intent's ids and relaunches after
     * 1000 ms, while an intent for B changes nothing.
     */
    private void startNewStreamIfRequired(Intent intent) {
        ArrayList<String> endpointIds = intent.getStringArrayListExtra("listOfEndpoints");

        boolean startNewStream = true;
        String endpointNotification = endpointIds.get(0);
        for (int i = 0; i < liveViewState.getEndpointIds().size(); i++) {
            if (liveViewState.getEndpointId(i).equals(endpointNotification)) {
                startNewStream = false;
                break;
            }
        }

        logger.log("startNewStreamIfRequired >> " + endpointNotification + " " + startNewStream);
        if (startNewStream) {
            liveViewStreamCommand.stop();
            liveViewState.clearEndpointIds();
            liveViewState.setEndpointIds(intent.getStringArrayListExtra("listOfEndpoints"));
            HandlerServer.getUiHandler().postDelayed(() -> {
                startStreamIfRequired(intent);
            }, 1000);
        }
    }

    /**
     * Only a single-stream view launched by a "stream_button_click" action starts its stream here;
     * multi-stream views already started in readData.
     */
    private void startStreamUponNotificationClick() {
        String action = getIntent().getAction();

        if (action != null && (liveViewState.isSingleStream())) {
            if (action.equals("stream_button_click")) {
                String endpointId = liveViewState.getEndpointId(0);
                if (ConnectivityUtil.hasInternetConnectivity()) {
                    StreamRepository.getInstance().addStreamInfoListener(liveViewState.getEndpointIds());
                    liveViewStreamCommand.start();
                } else {
                    // Without connectivity a toast is shown instead, but the notification is still
                    // hidden below.
                    InfoToast.makeText(getApplicationContext(), getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                }
                if (getIntent().hasExtra("endPointReportedTime")) {
                    String timeStamp = getIntent().getStringExtra("endPointReportedTime");
                    VisionNotificationProvider.get(this).hide(endpointId, timeStamp);
                }
            }
        }
    }

    /**
     * Posts a start command for the ids, then finishes this instance and relaunches the saved
     * starter intent carrying the new list; without connectivity only the no-internet sheet is
     * shown.
     */
    private void startStreamIfRequired(Intent intent) {
        if (ConnectivityUtil.hasInternetConnectivity()) {
            ArrayList<String> endpointIds = intent.getStringArrayListExtra("listOfEndpoints");
            StreamApi.StartCommand.post(ListToArray.get(endpointIds));
            finish();
            starterIntent.putStringArrayListExtra("listOfEndpoints", endpointIds);
            startActivity(starterIntent);
        } else {
            onNoInternet();
        }
    }

    private void handleNoConnectionAlert() {
        NoConnectivityAlertViewController.launch(binding.tvNoNetwork);
    }

    private void manageStatusBarForLandscape() {
        // In landscape the title and status bar are hidden, giving the video the full screen.
        if (OrientationInfo.isInLandscapeMode()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void initializeStreamEventListeners() {
        StreamListenerHook.attachStreamEventListener(this);
    }

    /**
     * Stream start time is recorded here only on a fresh single-stream launch; after a restart the
     * times come back from the saved bundle in onRestoreInstanceState.
     */
    private void handleStreamStatistics() {
        streamStatisticsViewController = new StreamStatisticsViewController(binding);
        if (!liveViewState.isRestarted) {
            if (liveViewState.isSingleStream()) {
                logger.log("handleStreamStatistics streamStatisticsViewController updateStreamStartTime called for endpointId >> " + liveViewState.getEndpointId(0));
                streamStatisticsViewController.updateStreamStartTime(liveViewState.getEndpointId(0));
            } else {
                logger.error("handleStreamStatistics streamStatisticsViewController not updating because of multiple stream");
            }
        } else {
            logger.error("streamStatisticsViewController not updating StreamStartTime because activity restarted");
        }
    }

    private void attachImagers() {
        // The attach is posted with a 200 ms delay, so it runs after the current initialization
        // has returned.
        HandlerServer.getUiHandler().postDelayed(() -> {
            imagerProvider.attachImager();
        },200);
    }

    private void handleImagerView() {
        imagerViewController = new ImagerViewController(binding.rvImagers, this);
    }

    private void handleTopBar() {
        TopBarViewController.launch(binding.toolBar, this);
    }

    private void handleBottomBar() {
        bottomBarTimeUpdateListener = BottomBarViewController.launch(binding.bottomLayout, this);
    }

    private void readData() {
        this.starterIntent = getIntent();
        if (!getIntent().hasExtra("listOfEndpoints")) {
            throw new IllegalArgumentException("Cannot startLiveStreaming activity without endpoint list");
        }
        this.liveViewState.setEndpointIds(getIntent().getStringArrayListExtra("listOfEndpoints"));
        if (liveViewState.getEndpointIdCount() == 0) {
            throw new IllegalArgumentException("Cannot startLiveStreaming activity with empty endpoint list");
        }
        // Example: fresh ids [A, B] start streaming here; fresh [A] waits for
        // startStreamUponNotificationClick; a restart starts nothing here.
        if (!liveViewState.isRestarted && liveViewState.getEndpointIdCount() > 1) {
            liveViewStreamCommand.start();
        }
    }

    /**
     * Copies the ids into an ArrayList because the intent extra requires one, then launches with a
     * fade transition.
     */
    public static void start(Activity context, List<String> endpointIds) {
        Intent intent = new Intent(context, LiveViewActivity.class);
        intent.putStringArrayListExtra(
                "listOfEndpoints",
                new ArrayList<>(endpointIds));
        context.startActivity(intent);
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStop() {
        logger.log("isChangingConfigurations >> " + isChangingConfigurations());
        // Imagers are paused only when the activity is leaving the screen for real: not while
        // picking a camera and not during a configuration change.
        if (!liveViewState.isPickingNewCameraForStreaming) {
            if(!isChangingConfigurations()) {
                if (!liveViewState.areImagersPaused) {
                    logger.log("pasuing imagers");
                    // Remembers that this stop did the pausing, so onStart resumes only imagers
                    // paused here and leaves user-paused ones paused.
                    liveViewState.shouldResumeImagersUponActivityResumed = true;
                    imagerContainer.pauseImagers();
                } else {
                    liveViewState.shouldResumeImagersUponActivityResumed = false;
                    logger.error("imagers are already paused");
                }
            } else {
                logger.error("LiveActivity is changing configuration");
            }
        } else {
            logger.error("liveViewState isPickingNewCameraForStreaming is true");
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Three cases: a recreated instance always resumes; a normal return resumes only if onStop
        // paused the imagers; after a camera pick the imagers are resumed if paused and the
        // picking flag is cleared.
        if (!liveViewState.isPickingNewCameraForStreaming) {
            logger.log("hasRotated >> " + hasRotated);
            if (hasRotated) {
                logger.log("LiveActivity has just changed configuration");
                hasRotated = false;
                logger.log("liveViewStreamCommand resume called");
                imagerContainer.resumeImagers();
            } else {
                if (liveViewState.shouldResumeImagersUponActivityResumed) {
                    logger.log("resuming imagers");
                    imagerContainer.resumeImagers();
                } else {
                    logger.error("No need to resume imagers. It went in background in paused state");
                }
                // Cleared after each normal return so a later stop starts from a known false
                // value.
                liveViewState.shouldResumeImagersUponActivityResumed = false;
            }
        } else {
            if (liveViewState.areImagersPaused) {
                imagerContainer.resumeImagers();
            }
            liveViewState.isPickingNewCameraForStreaming = false;
            logger.error("liveViewState isPickingNewCameraForStreaming is true");
        }
    }

    @Override
    public void onExit() {

        if(recordingDataRepository != null){
            recordingDataRepository.stop();
        }

        liveViewStreamCommand.stop();

        StreamListenerHook.clear();

        // Stop all AI in progress
        AiDataController.unsubscribeAll();

        // Remove all touch event consumers
        TouchEventConsumerHook.clearAll();

        TimeLineEventListenerController.get().clearAll();

        binding.streamTimelineValuePicker.onDestroy();

        finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Clears timeline listeners again for the paths that finish without onExit, such as
        // handleImagerRemoval or the recovery check.
        TimeLineEventListenerController.get().clearAll();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // onExit has already called finish; the superclass call then runs the default back
        // handling.
        onExit();
        super.onBackPressed();
    }

    @Override
    public void onLayoutChange(UiState uiState) {
        logger.log(uiState.toString());
        // The imager grid is rearranged to match the layout state chosen in the top bar.
        imagerViewController.changeLayout(uiState);
    }

    @Override
    public void onNoInternet() {
        // Shows a bottom sheet with the no-internet text and error icon for 2000 ms.
        BottomDisplayBuilder
                .newBuilder()
                .withFragmentManager(getSupportFragmentManager())
                .withTimeout(2000)
                .withInfoText(Supplier.getString(R.string.noInternetConnection))
                .withInfoDrawable(R.drawable.ic_error)
                .build()
                .show();
    }

    @Override
    public void onStreamStatisticsShowRequest(String endpointId) {
        if (streamStatisticsViewController != null) {
            // The controller is told whether one or several streams are on screen, alongside the
            // endpoint.
            streamStatisticsViewController.showStreamStatistics(endpointId, liveViewState.isSingleStream());
        } else {
            logger.error("streamStatisticsViewController is null. please initialize properly");
        }
    }

    @Override
    public void onEndStreamRequest(String endpointId, int sourceId) {
        logger.log("onEndStreamRequest >> endpointId = " + endpointId + ", sourceId = " + sourceId);
        // sourceId is only logged; the whole endpoint is stopped, and the view updates later in
        // onStreamStop.
        liveViewStreamCommand.stop(endpointId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Offer every touch event to the registered touch event consumers
        TouchEventConsumerHook.offerTouchEventToConsumer(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void handleStrictMode() {
        if (DEVELOPER_MODE) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
    }

    /*
    * StreamEventListener callbacks
    * */

    @Override
    public void onStreamPause(String endpointId) {
        // Pause and resume callbacks are only logged; imagers are not changed here.
        logger.log("onStreamPause called for >> " + endpointId);
    }

    @Override
    public void onStreamResume(String endpointId) {
        logger.log("onStreamResume called for >> " + endpointId);
    }

    @Override
    public void onStreamStart(String endpointId) {
        logger.log("onStreamStart called for >> " + endpointId);

        if (streamStatisticsViewController != null) {
            logger.log("onStreamStart streamStatisticsViewController updateStreamStartTime called for endpointId >> " + endpointId);
            // Each started stream gets its start time recorded for the statistics panel.
            streamStatisticsViewController.updateStreamStartTime(endpointId);
        } else {
            logger.error("streamStatisticsViewController is null");
        }
    }

    @Override
    public void onStreamStartFail(String endpointId, Stream.StartStreamFailReason failReason) {
        logger.log("onStreamStartFail called for >> " + endpointId + " failReason >> " + failReason);
        // Failure messages are shown only for endpoints that liveViewState still counts as
        // streaming.
        if (liveViewState.isEndpointStreaming(endpointId)) {
            StreamStartFailureMessageCommand.showStreamStartFailureMessage(getApplicationContext(), endpointId, failReason);
        }
    }

    @Override
    public void onStreamStop(String endpointId, Stream.StreamStopReason streamStopReason) {
        logger.log("onStreamStop called for >> " + endpointId + " streamStopReason >> " + streamStopReason);
        // Example: with [A, B] shown and A stopping, A's imager is removed, B alone remains,
        // handleTimeline then shows the picker and creates B's repository, and the bottom bar
        // refreshes.
        if (liveViewState.isEndpointStreaming(endpointId)) {
            StreamStopMessageCommand.showMessageOnStreamStoppedByLibrary(getApplicationContext(), endpointId, streamStopReason);
            handleImagerRemoval(endpointId);
            handleTimeline();
            if(bottomBarTimeUpdateListener!=null){
                bottomBarTimeUpdateListener.onStateUpdated();
            }
        }
    }

    private void handleImagerRemoval(String endpointId) {
        // A stopped stream in single-stream mode ends the whole activity; in multi-stream mode
        // only that endpoint is removed from the intent and the view.
        if (liveViewState.isSingleStream()) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            removeEndpointIdFromIntent(endpointId);
            removeStreamFromLiveView(endpointId);
        }
    }

    /**
     * Keeps the intent's endpoint list in step with liveViewState; a missing list or absent id is
     * logged and nothing is changed.
     */
    private void removeEndpointIdFromIntent(String endpointId) {
        if (getIntent() != null) {
            if (getIntent().hasExtra("listOfEndpoints") && getIntent().getStringArrayListExtra("listOfEndpoints") != null) {
                if (getIntent().getStringArrayListExtra("listOfEndpoints").contains(endpointId)) {
                    getIntent().getStringArrayListExtra("listOfEndpoints").remove(endpointId);
                } else {
                    logger.error("removeEndpointIdFromIntent endpointId not in list >> " + endpointId);
                }
            } else {
                logger.error("removeEndpointIdFromIntent unable to remove for endpointId >> " + endpointId);
            }
        } else {
            logger.error("removeEndpointIdFromIntent getIntent() null for endpointId >> " + endpointId);
        }
    }

    /**
     * After adding the id, the whole intent list is written back into liveViewState; a duplicate
     * or missing list is only logged.
     */
    private void addEndpointIdToIntent(String endpointId) {
        if (getIntent() != null) {
            if (getIntent().hasExtra("listOfEndpoints") && getIntent().getStringArrayListExtra("listOfEndpoints") != null) {
                if (!getIntent().getStringArrayListExtra("listOfEndpoints").contains(endpointId)) {
                    getIntent().getStringArrayListExtra("listOfEndpoints").add(endpointId);
                    //adding newly added endpoint in live view
                    liveViewState.setEndpointIds(getIntent().getStringArrayListExtra("listOfEndpoints"));
                } else {
                    logger.error("addEndpointIdToIntent endpointId already in list >> " + endpointId);
                }
            } else {
                logger.error("addEndpointIdToIntent unable to add for endpointId >> " + endpointId);
            }
        } else {
            logger.error("addEndpointIdToIntent getIntent() null for endpointId >> " + endpointId);
        }
    }

    private void removeStreamFromLiveView(String endpointId) {
        // The state changes before the imagers, so isSingleStream below already reflects the
        // removal; with one endpoint left, attachImager builds the single-stream layout for it.
        liveViewState.removeEndpointId(endpointId);

        imagerProvider.removeImagers(endpointId);

        if (liveViewState.isSingleStream()) {
            imagerProvider.attachImager();
        }
    }

    @Override
    public void addNewStream(String endpointId) {
        // addEndpointId's result gates the work: when it returns false nothing is added and only
        // the bottom bar refreshes.
        if (liveViewState.addEndpointId(endpointId)) {
            // Crossing into multi-stream mode drops the non-stream imagers of the former single
            // view before the new endpoint's imagers attach.
            if (!liveViewState.isSingleStream()) {
                // Remove single stream imager as we are going to join multiple stream
                imagerProvider.removeImagersExceptStreamImagers();
            }else{
                logger.log("addNewStream is single stream");
            }
            // Order: intent list, imagers, stream start, then timeline, which stops the repository
            // once more than one endpoint is shown.
            addEndpointIdToIntent(endpointId);
            imagerProvider.attachImager();
            liveViewStreamCommand.start(endpointId);
            handleTimeline();
        }
        if(bottomBarTimeUpdateListener!=null){
            bottomBarTimeUpdateListener.onStateUpdated();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the start-time map saved under "StreamStartTime"; the controller is null
        // whenever initialize has not run yet, and the map is then skipped.
        if (streamStatisticsViewController != null) {
            HashMap<String, Long> restoredStreamStartTimeMap = (HashMap<String, Long>) savedInstanceState.getSerializable("StreamStartTime");
            if (restoredStreamStartTimeMap != null) {
                logger.log("streamStartTimeMap is being restored from Bundle at onRestoreInstanceState");
                streamStatisticsViewController.setStreamStartTimeMap(restoredStreamStartTimeMap);
            } else {
                logger.error("restoredStreamStartTimeMap is null after restore");
            }
        } else {
            logger.error("streamStatisticsViewController is null");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (streamStatisticsViewController != null) {
            logger.log("streamStartTimeMap is being saved to Bundle at onSaveInstanceState");
            // Saves the per-endpoint start times so a recreated instance can restore them instead
            // of recording new ones.
            outState.putSerializable("StreamStartTime",streamStatisticsViewController.getStreamStartTimeMap());
        } else {
            logger.error("streamStatisticsViewController is null");
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStreamSourceRemoved(String endpointId, int sourceId) {
        logger.log("onStreamSourceRemoved >> endpointId = " + endpointId + ", sourceId = " + sourceId);
        // Only the imager for this endpoint's source is removed; the endpoint's other sources keep
        // streaming.
        imagerProvider.removeStreamImager(endpointId, sourceId);
    }

    @Override
    public void onGoLive() {
        // Returning to live scrolls the picker to the live end, marks the timeline time as -1 and
        // resets playback speed to 1.0.
        binding.streamTimelineValuePicker.scrollToLive();
        liveViewState.setLastTimelineTime(-1, true);
        TimeLineEventListenerController.get().onChangeSpeed(1.0F);

    }

    @Override
    public void onPlaybackCurrentPlayTimeUpdated(long currentPlayPositionTimeInMs, boolean isMoveTimeline) {
        logger.log("onPlaybackCurrentPlayTimeUpdated >> playBackLog > currentPlayPositionTimeInMs = " + currentPlayPositionTimeInMs);
        // setLastTimelineTime decides whether the picker moves; when it returns false the picker
        // stays put and both times and their difference are logged.
        if(liveViewState.setLastTimelineTime(currentPlayPositionTimeInMs, isMoveTimeline)) {
            logger.log("onPlaybackCurrentPlayTimeUpdated >> moving timeline");
            binding.streamTimelineValuePicker.selectValue(currentPlayPositionTimeInMs);
        } else {
            logger.error("onPlaybackCurrentPlayTimeUpdated >> LastTimelineTime is greater then currentPlayPositionTimeInMs");
            logger.error("onPlaybackCurrentPlayTimeUpdated >> LastTimelineTime = " + liveViewState.getLastTimelineTime());
            logger.error("onPlaybackCurrentPlayTimeUpdated >> currentPlayPositionTimeInMs = " + currentPlayPositionTimeInMs);
            logger.error("onPlaybackCurrentPlayTimeUpdated >> difference = " + (liveViewState.getLastTimelineTime() - currentPlayPositionTimeInMs));

        }
    }

}
