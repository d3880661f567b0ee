/*
 * Hosts live viewing of the camera endpoints passed in the launching intent under
 * "listOfEndpoints", wiring the first endpoint's video, stream statistics and sensor graphs
 * (temperature, air pressure, humidity and route) into LiveStreamingUiLayoutManager. onCreate
 * either initializes at once or, after a recreation, first asks RecoveryCommand whether to finish
 * instead. Sensor data flows from AllSensorDataFetcher through SensorDataReceiver and
 * SensorDataToUiBridge into the graph listeners. Pause and resume commands are posted for every
 * endpoint from the lifecycle and the pause button, and a notification tap for a different camera
 * stops the current streams and relaunches with the new list. streamStartTime and
 * VideoTextureView.textureViewMode are static and shared across instances.
 */
package com.calredor.sampleapp.stream;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.anyconnectsdk.stream.StreamListenerHook;
import com.calredor.anyconnectsdk.stream.listeners.StreamEventListener;
import com.calredor.anyconnectsdk.streamv2.core.StreamAdapter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.base.RecoveryCommand;
import com.calredor.sampleapp.databinding.ActivityLiveStreamingBinding;
import com.calredor.sampleapp.notification.NotificationDispatchService;
import com.calredor.sampleapp.notification.StreamNotificationProvider;
import com.calredor.sampleapp.stream.customview.VideoTextureView;
import com.calredor.sampleapp.stream.data.StreamStatInfo;
import com.calredor.sampleapp.stream.drawbox.DrawBoxColorPicker;
import com.calredor.sampleapp.stream.listeners.OnTapListener;
import com.calredor.sampleapp.stream.sensor.fetcher.AllSensorDataFetcher;
import com.calredor.sampleapp.stream.sensor.fetcher.SensorApiCallTracker;
import com.calredor.sampleapp.stream.sensor.graph.SensorDataGraphControlListener;
import com.calredor.sampleapp.stream.sensor.graph.SensorDataRepository;
import com.calredor.sampleapp.stream.sensor.log.SensorLogFragment;
import com.calredor.sampleapp.stream.sensor.receiver.SensorDataReceiver;
import com.calredor.sampleapp.stream.sensor.route.PathControlListener;
import com.calredor.sampleapp.stream.sensor.route.PathController;
import com.calredor.sampleapp.stream.sensor.uibridge.SensorDataToUiBridge;
import com.calredor.sampleapp.stream.sensor.uibridge.SensorGraph;
import com.calredor.sampleapp.stream.streammanager.StreamUiControlListener;
import com.calredor.sampleapp.stream.streamstatistics.LiveStreamStatUiCommand;
import com.calredor.sampleapp.stream.uiManager.LiveStreamConfiguration;
import com.calredor.sampleapp.stream.uiManager.LiveStreamingUiLayoutManager;
import com.calredor.sampleapp.utils.ConnectivityUtil;
import com.calredor.sampleapp.utils.ListToArray;
import com.calredor.sampleapp.vision.LiveStreamVisionTimeLineActivity;
import com.calredor.stream.Stream;
import com.zaldator.sipcontact.StreamSourceObserver;
import com.zaldator.sipcontact.StreamSourceReceiveListener;
import com.smarter.ai.toolbox.HandlerServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LiveStreamActivity extends AppCompatActivity implements
        PathController,
        OnTapListener,
        StreamSourceReceiveListener,
        StreamEventListener
{
    private static final String TAG = LiveStreamActivity.class.getSimpleName();
    /**
     * Endpoint ids as strings, filled once by readData; index 0 is the primary endpoint used for
     * the title, sensors and extra sources. startNewStreamIfRequired clears it, which later
     * lifecycle methods read as a sign that this instance is handing over.
     */
    private final List<String> listOfEndpoints = new ArrayList<>();
    private ActivityLiveStreamingBinding binding;
    private LiveStreamingUiLayoutManager uiManager;
    private StreamUiControlListener streamUiControlListenerSourceOne;
    private StreamUiControlListener streamUiControlListenerSourceTwo;
    private LiveStreamStatUiCommand liveStreamStatUiCommand;
    private StreamStatInfo streamStatInfo;
    /**
     * Static so it outlives a recreated instance; initialize overwrites it only when isRestarted
     * is false, so the elapsed time shown keeps counting from the first start after recovery.
     */
    private static long streamStartTime = 0;
    private boolean isRestarted = false;
    /**
     * Parsed from the first endpoint in initialize; if parsing fails it stays 0, and
     * onReceiveSource then accepts only sources reported with id 0.
     */
    private long endpointId;
    /**
     * Next source number onReceiveSource will accept. Starts at 1 for the primary stream and is
     * advanced after each added stream, so repeated or out-of-order numbers are ignored.
     */
    private int expectedSourceNumber = 1;
    private Intent starterIntent;
    private SensorDataToUiBridge sensorDataToUiBridge;
    private AllSensorDataFetcher allSensorDataFetcher;
    /**
     * User pause state toggled by pauseOfPlayStream; onResume checks it so returning to the
     * foreground does not resume a stream the user paused.
     */
    private boolean isPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null saved state means the system recreated this activity, so recovery is checked
        // before any setup.
        isRestarted = savedInstanceState != null;
        if(isRestarted) {
            // Setup is deferred until RecoveryCommand reports whether recovery is needed.
            checkIfRecoveryNeeded();
        } else {
            initialize();
        }
    }

    private void initialize() {
        // Kept so startStreamIfRequired can relaunch this activity with the same intent and only
        // the endpoint list replaced.
        starterIntent = getIntent();
        // Must run before every step below that reads listOfEndpoints; it throws when the extra is
        // missing or empty, so creation fails instead of showing an empty screen.
        readData();
        streamStatInfo = new StreamStatInfo();
        // Sets the static mode before the layout inflates the texture views; landscape selects
        // full-screen single view.
        decideTextureViewDisplayMode();
        setConfiguration();
        // requestWindowFeature has to come before setContentView on the next line, otherwise
        // Android refuses the feature request.
        hideStatusBarForLandScape();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_streaming);
        binding.setStreamStatInfo(streamStatInfo);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        // The statistics command gets the binding, the shared StreamStatInfo and both fade
        // animations, and is started with the start time at the end of this method.
        liveStreamStatUiCommand = new LiveStreamStatUiCommand(binding, streamStatInfo, fadeInAnimation, fadeOutAnimation);
        uiManager = new LiveStreamingUiLayoutManager(this, binding);
        initClickListeners(binding);
        // readData already rejects an empty list, so this block runs on each initialize that gets
        // this far.
        if (listOfEndpoints.size() > 0) {
            try {
                // On a malformed id the exception is only printed and setup continues with
                // endpointId unchanged.
                endpointId = Long.parseLong(listOfEndpoints.get(0));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setPageTitle();
            uiManager.setHostProfilePicture(null);
            uiManager.setStreamTime(System.currentTimeMillis());
            uiManager.setPopUpWindow();
            // The route view and the three graph views are built for the first endpoint only and
            // bundled into SensorGraph below.
            PathControlListener pathControlListener = uiManager.addRouteView();
            SensorDataGraphControlListener temperatureControlListener = uiManager.addTemperatureView(listOfEndpoints.get(0));
            SensorDataGraphControlListener airPressureControlListener = uiManager.addAirPressureView(listOfEndpoints.get(0));
            SensorDataGraphControlListener humidityControlListener = uiManager.addHumidityView(listOfEndpoints.get(0));
            SensorApiCallTracker sensorApiCallTracker = new SensorApiCallTracker();
            SensorGraph sensorGraph = new SensorGraph(temperatureControlListener, airPressureControlListener, humidityControlListener, pathControlListener);
            // Scoped to this activity through ViewModelProviders, so the same repository instance
            // is returned after a configuration change; the logged hash lets runs be compared.
            SensorDataRepository repository = ViewModelProviders.of(this).get(SensorDataRepository.class);
            Log.v("SensorDataRepository", "Hash 1 "+repository.hashCode());
            // The bridge pushes received sensor data into the graphs and route view; it shares the
            // call tracker with the fetcher created below.
            sensorDataToUiBridge =
                    new SensorDataToUiBridge(
                            sensorGraph,
                            uiManager.getDataPointDiscoverymanager(),
                            uiManager,
                            pathControlListener,
                            sensorApiCallTracker,
                            repository);
            SensorDataReceiver sensorDataReceiver = new SensorDataReceiver(sensorDataToUiBridge);
            allSensorDataFetcher = new AllSensorDataFetcher(listOfEndpoints.get(0), sensorDataReceiver, sensorApiCallTracker);
            // Registered then started here; handleBack and onDestroy undo this with stop followed
            // by unregister.
            allSensorDataFetcher.register();
            allSensorDataFetcher.start();
            // The primary stream is source 1; the counter then moves to 2 so onReceiveSource waits
            // for a second source.
            streamUiControlListenerSourceOne = uiManager.addCameraStream(expectedSourceNumber, listOfEndpoints.get(0), "", isRestarted);
            expectedSourceNumber++;
            // Routes stream events for the first endpoint, such as onStreamStop, to this activity;
            // onDestroy clears the hook.
            StreamListenerHook.attachStreamEventListener(listOfEndpoints.get(0), this);
            setStreamStatClickListener();
            StreamSourceObserver.attachListener(this);
            startStreamUponNotificationClick();
            // isRestarted can only be true here on the recovery path, which keeps the earlier
            // static start time.
            if (!isRestarted) {
                streamStartTime = System.currentTimeMillis();
            }
            liveStreamStatUiCommand.initialize(streamStartTime);
        }

    }

    /**
     * Returns false, so the long click is reported as not consumed.
     */
    private boolean onSensorLogLongClick(View v) {
        openSensorLog();
        return false;
    }

    private void checkIfRecoveryNeeded() {
        // The callback either finishes this recreated instance when recovery is needed or runs the
        // normal setup, still with isRestarted true.
        RecoveryCommand.post(this, new RecoveryCommand.RecoveryStateListener() {
            @Override
            public void onRecoveryStatusFound(boolean needRecovery) {
                Log.v("RecoveryLog", "needRecovery >> "+needRecovery);
                if(needRecovery) {
                    finish();
                } else {
                    initialize();
                }
            }

            @Override
            public void onRecoveryCompleted() {
                // Once recovery completes, the notification service is stopped.
                NotificationDispatchService.stop(LiveStreamActivity.this);
            }
        });
    }

    /**
     * Landscape selects FULLSCREEN_SINGLE, every other orientation NORMAL; onDestroy sets it back
     * to NORMAL.
     */
    private void decideTextureViewDisplayMode() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            VideoTextureView.textureViewMode = VideoTextureView.TextureViewMode.FULLSCREEN_SINGLE;
        else VideoTextureView.textureViewMode = VideoTextureView.TextureViewMode.NORMAL;
    }

    private void initClickListeners(ActivityLiveStreamingBinding binding) {
        binding.additionalDataHolderParent.setOnLongClickListener(this::onSensorLogLongClick);
        // Offline, only the no-internet sheet is shown; online, all endpoints are paused before
        // the vision timeline opens for the first endpoint.
        binding.ivEventView.setOnClickListener(v -> {
            if(ConnectivityUtil.hasInternetConnectivity()) {
                if (listOfEndpoints.size() > 0) {
                    StreamApi.PauseCommand.post(ListToArray.get(listOfEndpoints));
                    LiveStreamVisionTimeLineActivity.start(this, listOfEndpoints.get(0));
                }
            } else {
                uiManager.showNoInternetBottomSheet(getSupportFragmentManager());
            }
        });
    }

    /**
     * Publishes the endpoint list to the static LiveStreamConfiguration before the layout manager
     * is created.
     */
    private void setConfiguration() {
        LiveStreamConfiguration.configure(LiveStreamConfiguration.Configuration.newBuilder()
                .withEndPointIds(listOfEndpoints)
                .build());
    }

    private void hideStatusBarForLandScape() {
        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
    }

    private void readData() {
        if (getIntent().hasExtra("listOfEndpoints")) {
            listOfEndpoints.addAll(getIntent().getStringArrayListExtra("listOfEndpoints"));
            if (listOfEndpoints.size() == 0) {
                throw new IllegalArgumentException("Cannot startLiveStreaming activity with empty endpoint list");
            }
        } else {
            throw new IllegalArgumentException("Cannot startLiveStreaming activity without endpoint list");
        }
    }

    /**
     * Stops the stream of every endpoint through StreamAdapter, then the sensor fetcher, which is
     * null if initialize never reached that step, and finishes with a fade. The back key and the
     * end-stream notification both call it with a null view.
     */
    public void handleBack(View v) {

        for (String endpoint : listOfEndpoints) {
            StreamAdapter.get().getStreamHandle(endpoint).stopStream();
        }
        if (allSensorDataFetcher != null) {
            allSensorDataFetcher.stop();
            allSensorDataFetcher.unregister();
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void handleChangeLayout(View v) {
        uiManager.showChangeLayoutOptions();
    }

    @Override
    public void onStreamStart(String endpoint) {

    }

    @Override
    public void onStreamStartFail(String endpoint, Stream.StartStreamFailReason reason) {

    }

    @Override
    public void onStreamPause(String endpoint) {

    }

    @Override
    public void onStreamResume(String endpoint) {

    }

    /**
     * Toggles all endpoints between paused and resumed; the icon argument is true when the new
     * state is paused. Offline, neither the streams nor isPaused change.
     */
    public void pauseOfPlayStream(View view) {
        if(ConnectivityUtil.hasInternetConnectivity()) {
            if (listOfEndpoints.size() > 0) {
                if(isPaused) {
                    StreamApi.ResumeCommand.post(ListToArray.get(listOfEndpoints));
                    uiManager.setPauseResumeButtonIcon(false);
                    isPaused = false;
                } else {
                    StreamApi.PauseCommand.post(ListToArray.get(listOfEndpoints));
                    uiManager.setPauseResumeButtonIcon(true);
                    isPaused = true;
                }
            }
        } else {
            uiManager.showNoInternetBottomSheet(getSupportFragmentManager());
        }
    }

    public void forwardThirtySeconds(View view) {
    }

    public void replayThirtySeconds(View view) {
    }

    public void changePlaySpeed(View view) {
        uiManager.showChangeSpeedOptions();
    }

    @Override
    public void onReadyForControl() {
        // Called when the map is ready: marks the path controller ready, applies path properties,
        // and only then signals the sensor bridge.
        uiManager.setPathControllerReady();
        uiManager.setPathProperties();
        sensorDataToUiBridge.gotMapReadySignal();
    }

    @Override
    public void onBackPressed() {
        handleBack(null);
    }

    @Override
    protected void onDestroy() {
        // Every member released here is set only when initialize ran with endpoints. The list is
        // empty if recovery finished the activity first or if a notification tap cleared it; after
        // a tap the next instance already owns the shared hooks, so only this instance's own
        // listener and timers are released.
        if (listOfEndpoints.size() > 0) {
            StreamRepository.getInstance().removeStreamInfoListener(listOfEndpoints.get(0));
            VideoTextureView.textureViewMode = VideoTextureView.TextureViewMode.NORMAL;
            StreamListenerHook.clear();
            StreamSourceObserver.detachListener(this);
            liveStreamStatUiCommand.terminate();
            StreamNotificationProvider.get(this).hideAll();
            StreamNotificationProvider.setStreamType(StreamNotificationProvider.StreamType.SINGLE);
            DrawBoxColorPicker.reset();
            allSensorDataFetcher.stop();
            allSensorDataFetcher.unregister();
            uiManager.onDestroy();
        } else if (allSensorDataFetcher != null) {
            StreamSourceObserver.detachListener(this);
            liveStreamStatUiCommand.terminate();
            allSensorDataFetcher.stop();
            uiManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showEventList(View view) {
    }

    public void onStartRecordClick(View view) {
    }

    public void onStopRecordClick(View view) {

    }

    public void openSensorLog() {
        SensorLogFragment sensorLogFragment = new SensorLogFragment();
        sensorLogFragment.show(getSupportFragmentManager(), "sensorLog");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Actions are checked only when extras are present. The end-stream action behaves like
        // back, while the tap action may switch to a different camera.
        if(intent.getExtras()!=null) {
            if(intent.getAction() == null) return;
            if(("notificationEndStream").equals(intent.getAction())) {
                handleBack(null);
            }
            if(("notificationStreamTap").equals(intent.getAction())) {
                restartLiveStreamActivity(intent);
            }
        }
    }

    private void restartLiveStreamActivity(Intent intent) {
        startNewStreamIfRequired(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //Ui Manager is having list of views which need to be excluded from onTouch event propagation
        if (uiManager != null && uiManager.dispatchTouchEvent(ev)) {
            // Returning false reports the event as unhandled, so it is not passed on to the
            // activity's views.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Streams for all endpoints are resumed each time the activity returns to the foreground,
        // unless the user paused them, and paused in onPause, mirroring the visible lifecycle.
        if (!isPaused) StreamApi.ResumeCommand.post(ListToArray.get(listOfEndpoints));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses every endpoint whenever the activity leaves the foreground, whatever isPaused
        // holds; onResume resumes only when the user has not paused.
        StreamApi.PauseCommand.post(ListToArray.get(listOfEndpoints));
    }

    private void setPageTitle() {
        // One endpoint shows that camera's name; several show the count through the noOfCameras
        // format string with an English locale.
        if(listOfEndpoints.size()==1) {
            String name = CameraInfoProvider.getName(listOfEndpoints.get(0));
            uiManager.setTitle(name);
        } else {
            uiManager.setTitle(String.format(Locale.ENGLISH, getString(R.string.noOfCameras), listOfEndpoints.size()));
        }
    }

    private void startNewStreamIfRequired(Intent intent) {
        // Acts only when the intent's first endpoint differs from the current one; for example
        // current ["12"] and a tap carrying ["34"] stop 12, clear the list and schedule the
        // restart, while a tap carrying ["12"] does nothing.
        if(!listOfEndpoints.isEmpty() && !listOfEndpoints.get(0).equals(intent.getStringArrayListExtra("listOfEndpoints").get(0))) {
            StreamApi.StopCommand.post(ListToArray.get(listOfEndpoints));
            listOfEndpoints.clear();
            // The new start runs one second after the stop is posted, on the UI handler.
            // listOfEndpoints is already empty by then, so onPause of this instance posts nothing
            // and onDestroy releases only its own listener and timers.
            HandlerServer.getUiHandler().postDelayed(()->{
                startStreamIfRequired(intent);
            }, 1000);
        }
    }

    /**
     * Relaunches only for a single-endpoint list; for more endpoints nothing starts. The start
     * command is posted, this instance finishes and the saved starter intent is reused with the
     * new list. Offline, only the sheet is shown while the old list stays cleared.
     */
    private void startStreamIfRequired(Intent intent) {
        if(ConnectivityUtil.hasInternetConnectivity()) {
            ArrayList<String> endPoints = intent.getStringArrayListExtra("listOfEndpoints");
            if (endPoints.size() == 1) {
                StreamApi.StartCommand.post(ListToArray.get(endPoints));
                finish();
                starterIntent.putStringArrayListExtra("listOfEndpoints", endPoints);
                startActivity(starterIntent);
            }
        } else {
            uiManager.showNoInternetBottomSheet(getSupportFragmentManager());
        }
    }

    private void startStreamUponNotificationClick(){
        /*If there is only one endpoint in the list only then check for further action*/
        if (listOfEndpoints.size() == 1){
            String endPoint = listOfEndpoints.get(0);
            // The start command is posted only when the repository reports this camera is not
            // already streaming, so opening the screen for a running stream does not start it
            // again.
            if (!StreamRepository.Companion.getInstance().isParticularCameraStreaming(endPoint)){
                if(ConnectivityUtil.hasInternetConnectivity()) {
                    StreamApi.StartCommand.post(ListToArray.get(listOfEndpoints));
                } else {
                    uiManager.showNoInternetBottomSheet(getSupportFragmentManager());
                }
            }
        }
    }

    /**
     * Called by StreamSourceObserver for additional video sources. Before initialize (uiManager
     * null) or for another endpoint the call is ignored; e.g. with expectedSourceNumber 2, source
     * 2 adds a stream view and moves the counter to 3, and a repeated 2 is ignored.
     */
    @Override
    public void onReceiveSource(long sourceEndPointId, int sourceNumber) {
        Log.v("SingleCamMultiSource", "onReceiveSource >> " + sourceNumber + " Expecting >> " + expectedSourceNumber);
        if(uiManager == null) {
            return;
        }
        if(endpointId != sourceEndPointId) {
            return;
        }
        if(sourceNumber == expectedSourceNumber) {
            expectedSourceNumber++;
            streamUiControlListenerSourceTwo = uiManager.addCameraStream(sourceNumber, listOfEndpoints.get(0), "", isRestarted);
        }
    }

    @Override
    public void onSingleTap(String endpointId) {
    }

    @Override
    public void onLongTap(String endpointId) {
        // Forwards the long-tapped endpoint to the statistics command.
        liveStreamStatUiCommand.handleLongTap(endpointId);
    }

    private void setStreamStatClickListener() {
        // Only the first child of the statistics layout receives the click handler.
        binding.streamStatisticsContainer.statStreamLayout.getChildAt(0).setOnClickListener(view -> {
            liveStreamStatUiCommand.handleSingleTap();
        });
    }

    @Override
    public void onStreamStop(String endPoint, Stream.StreamStopReason reason) {
        // A stream stopped by the library shows a reason message through the application context
        // and closes this screen.
        StreamStopMessageCommand.showMessageOnStreamStoppedByLibrary(getApplicationContext(), endPoint, reason);
        finish();
    }
}
