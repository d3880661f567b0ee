/*
 * Drives the live view's playback control bar. It wires clicks on the play/pause, seek, speed,
 * go-live and AI-data controls, sends seeks and speed changes to TimeLineEventListenerController,
 * and pauses or resumes imagers through the injected ImagerContainer. Two java.util.Timer
 * instances live here: one refreshes the time label every second while imagers run, and the other
 * slides the bar away after five seconds in landscape, restarting on each touch.
 * RecordPlayEventController callbacks switch the controls between recording playback (onPlay) and
 * streaming (onStop). Shared flags live in the injected LiveViewState, and injection must happen
 * first in the constructor.
 */
package com.calredor.sampleapp.live.bottombar;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calredor.anyconnectsdk.stream.ai.AiDataController;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.customui.AnimationUiUtils;
import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.calredor.sampleapp.live.life.LiveViewLifeCycle;
import com.calredor.sampleapp.live.life.LiveViewLifeCycleObserver;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.recording.RecordPlayEventController;
import com.calredor.sampleapp.live.recording.RecordPlayEventListener;
import com.calredor.sampleapp.live.recording.TimeLineEventListenerController;
import com.calredor.sampleapp.live.uiManager.OrientationInfo;
import com.calredor.sampleapp.live.uiManager.touch.TouchEventConsumerHook;
import com.calredor.sampleapp.live.uiManager.touch.TouchEventListener;
import com.calredor.sampleapp.utils.TimeFormatter;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.calredor.sampleapp.utils.ConnectivityUtil.hasInternetConnectivity;
import static com.smarter.ai.toolbox.Supplier.getString;

/**
 *  [ Master of the BottomBar Screen]
 *  This Class is responsible to handle streaming actions in BottomBar
 *  [streaming play pause, go live, rewind, forward, AI data view on or off, play back speed change]
 *
 */
public class BottomBarViewController implements
        View.OnClickListener,
        LiveViewLifeCycleObserver,
        TouchEventListener,
        RecordPlayEventListener,BottomBar {
    /**
     * These injected fields are package-visible so BottomBarViewController_MembersInjector can
     * assign them directly; they are null until the constructor runs injection.
     */
    @Inject TaggedLogger logger;
    @Inject ImagerContainer imagerContainer;
    @Inject LiveViewState liveViewState;

    /**
     * A touch at time t hides the bar at t + 5000 ms unless another touch reschedules it first.
     */
    private static final long HIDE_AFTER_TIME = 5000; // Bottom bar will be hidden after this much millisecond

    /**
     * Non-null only while the per-second clock runs; stopStreamTimer cancels it and resets it to
     * null.
     */
    private Timer streamTimer;
    private TextView tvPlaySpeed, tvStreamingTime, tvStreamingDate, tvGoLive;
    private ImageView ivPlayPause, ivAiDataSwitch, ivRewind30, ivForward30;

    private View rootView;
    /**
     * Holds the single pending auto-hide; null when none is scheduled.
     */
    private Timer hideAnimationTimer;
    /**
     * Receives onGoLive when the go-live label is tapped.
     */
    private BottomBarViewControllerListener listener;

    /* Creates a bottom bar*/
    public static BottomBar launch(View bottomBarView, BottomBarViewControllerListener listener) {
        return new BottomBarViewController(bottomBarView, listener);
    }

    private BottomBarViewController(View bottomBarView, BottomBarViewControllerListener listener) {
        // Must run first: initViews reads liveViewState and startStreamTimer logs through logger,
        // and both stay null until injection.
        LiveViewInjector.get().getLiveViewGraph().inject(this);
        rootView = bottomBarView;
        this.listener = listener;
        // Views are looked up before the timer starts because its first tick fires with zero delay
        // and writes tvStreamingTime.
        initViews();
        startStreamTimer();
        // Shows the current date until onPlaybackCurrentPlayTimeUpdated replaces it with the play
        // position.
        setStreamDate(System.currentTimeMillis());
        LiveViewLifeCycle.subscribe(this);
        TouchEventConsumerHook.attachListener(this);
        // Schedules the first auto-hide; in portrait this does nothing.
        hideBottomBar();
        // changerSpeedPopUpOptionClickListener is a field initializer, which Java runs before this
        // constructor body, so it is already set when the popup rows are wired.
        setUpSpeedChangePopUp();
        RecordPlayEventController.get().subscribe(this);
    }
    private void setStreamDate(long millis) {
        tvStreamingDate.setText(TimeFormatter.getFormattedDateForStreaming(millis));
    }
    private void initViews() {
        // Every control is found under the bottomControllers container rather than directly on
        // rootView.
        View layout = rootView.findViewById(R.id.bottomControllers);
        ivPlayPause = layout.findViewById(R.id.ivPlayPause);
        ivAiDataSwitch = layout.findViewById(R.id.ivAiDataSwitch);
        ivRewind30 = layout.findViewById(R.id.ivRewind30);
        ivForward30 = layout.findViewById(R.id.ivForward30);
        tvStreamingDate = layout.findViewById(R.id.tvStreamingDate);
        tvStreamingTime = layout.findViewById(R.id.tvStreamingTime);
        tvPlaySpeed = layout.findViewById(R.id.tvPlaySpeed);
        tvGoLive = layout.findViewById(R.id.tvGoLive);
        ivPlayPause.setOnClickListener(this);
        ivAiDataSwitch.setOnClickListener(this);
        ivRewind30.setOnClickListener(this);
        ivForward30.setOnClickListener(this);
        tvPlaySpeed.setOnClickListener(this);
        tvGoLive.setOnClickListener(this);
        // The wall-clock label is hidden for a single stream; onStateUpdated repeats this check
        // whenever the state changes.
        if(liveViewState.isSingleStream()) {
            tvStreamingTime.setVisibility(GONE);
        } else {
            tvStreamingTime.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Seeks pass +30 and -30 to onSeekBy, while speed and go-live taps are delegated to the
        // popup and the listener.
        if (v.getId() == R.id.ivPlayPause) {
            handlePlayPauseClick();
        } else if (v.getId() == R.id.tvPlaySpeed) {
            showChangeSpeedOptions();
        } else if (v.getId() == R.id.tvGoLive) {
            listener.onGoLive();
        } else if (v.getId() == R.id.ivForward30) {
            TimeLineEventListenerController.get().onSeekBy(30);
        } else if (v.getId() == R.id.ivRewind30) {
            TimeLineEventListenerController.get().onSeekBy(-30);
        } else if (v.getId() == R.id.ivAiDataSwitch) {
            handleAiDataOnOff();
        }
    }

    private void handleAiDataOnOff() {
        // The shared flag is flipped first so the icon shows the new value, e.g. true selects the
        // enabled drawable.
        liveViewState.isAiDataEnabled= !liveViewState.isAiDataEnabled;
        if(liveViewState.isAiDataEnabled)
            ivAiDataSwitch.setImageResource(R.drawable.ic_vision_data_enabled);
        else
            ivAiDataSwitch.setImageResource(R.drawable.ic_vision_data_disabled);
        /*publish empty data for old rendered data to be replaced with empty data, before enabling a new data.
         * As there is no way of knowing if a thread is already using imager which we are planning to clear*/
        AiDataController.publishClear();
    }

    private void startStreamTimer() {
        logger.log("startStreamTimer >> starting");
        // Cancelling any existing timer first means repeated starts, such as each resume through
        // updateTimer, leave only one clock in the field.
        stopStreamTimer();
        streamTimer = new Timer();
        // Delay 0 and period 1000 ms update the label at once and then every second. TimerTask
        // runs on the Timer's own thread, so the text change is handed to Gui.get().run instead of
        // touching the view there.
        streamTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Gui.get().run(() ->
                        tvStreamingTime.setText(TimeFormatter.getFormattedTimeForStreaming(System.currentTimeMillis()))
                );
            }
        }, 0, 1000);
    }

    /**
     * With no timer running it only logs, so calling it twice is harmless.
     */
    private void stopStreamTimer() {
        if (streamTimer != null) {
            logger.log("stopStreamTimer >> stopping");
            streamTimer.cancel();
            streamTimer = null;
        } else {
            logger.log("stopStreamTimer >> already stopped");
        }
    }

    /*Updates the Ui related to streaming actions */
    private void updateUi() {
        // Both steps read areImagersPaused, so callers must flip that flag before calling.
        updateTimer();
        updatePlayPauseButtonState();
    }

    private void updatePlayPauseButtonState() {
        if (liveViewState.areImagersPaused) {
            ivPlayPause.setImageResource(R.drawable.ic_play_arrow);
        } else {
            ivPlayPause.setImageResource(R.drawable.ic_pause);
        }
    }

    /**
     * Pausing freezes the clock label at its last value; resuming restarts the timer, whose
     * zero-delay first tick brings the label up to date.
     */
    private void updateTimer() {
        if (liveViewState.areImagersPaused) {
            stopStreamTimer();
        } else {
            startStreamTimer();
        }
    }

    private void handlePlayPauseClick() {
        logger.log("handlePlayPauseClick >> isPaused = " + liveViewState.areImagersPaused);
        // Without connectivity neither the imagers nor the flag change, and only a short toast is
        // shown.
        if (hasInternetConnectivity()) {
            //pause or resume Imager
            if (liveViewState.areImagersPaused) {
                imagerContainer.resumeImagers();
            } else {
                imagerContainer.pauseImagers();
            }
            // The flag flips after the container call, e.g. running (false) leads to pauseImagers,
            // then true, then the clock stops and the icon becomes the play arrow.
            liveViewState.areImagersPaused= !liveViewState.areImagersPaused;
            updateUi();
        } else {
            Toast.makeText(rootView.getContext(), R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
        }
    }

    /*Shows bottom bar with slide up animation */
    private void showBottomBar() {
        // Calling hideBottomBar right after showing restarts the five-second countdown, so in
        // landscape the bar slides away again.
        AnimationUiUtils.getInstance().slideUpVisible(rootView);
        hideBottomBar();
    }

    /* Hides bottom bar with slide down animation.
     * Active only in landscape mode,
     * */
    private void hideBottomBar() {
        if (OrientationInfo.isInLandscapeMode()) {
            scheduleHideAnimationTimer();
        }
    }

    private void scheduleHideAnimationTimer() {
        // Cancelling the previous timer keeps a single pending hide, so each touch pushes the hide
        // back by a full HIDE_AFTER_TIME.
        stopHideAnimationTimer();
        hideAnimationTimer = new Timer();
        hideAnimationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread, so the slide-down animation is posted to the
                // UI handler.
                HandlerServer.getUiHandler().post(() ->
                        AnimationUiUtils.getInstance().slideDownGone(rootView));
            }
        }, HIDE_AFTER_TIME);
    }
    private void stopHideAnimationTimer() {
        if (hideAnimationTimer != null) {
            hideAnimationTimer.cancel();
            hideAnimationTimer = null;
        } else {
            logger.log("hideAnimationTimer is already stopped");
        }
    }

    private PopupWindow speedChangeOptionPopUpWindow;
    private void setUpSpeedChangePopUp() {
        LayoutInflater inflater = (LayoutInflater) tvPlaySpeed.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the PopupWindow hosts this layout, not the view
        // tree.
        View layout = inflater.inflate(R.layout.change_spped_pop_up_window, null);

        layout.findViewById(R.id.tvFourTimes).setOnClickListener(changerSpeedPopUpOptionClickListener);
        layout.findViewById(R.id.tvThreeTimes).setOnClickListener(changerSpeedPopUpOptionClickListener);
        layout.findViewById(R.id.tvTwoTimes).setOnClickListener(changerSpeedPopUpOptionClickListener);
        layout.findViewById(R.id.tvOneTime).setOnClickListener(changerSpeedPopUpOptionClickListener);
        layout.findViewById(R.id.tvHalfTime).setOnClickListener(changerSpeedPopUpOptionClickListener);
        layout.findViewById(R.id.tvQuarterTimes).setOnClickListener(changerSpeedPopUpOptionClickListener);

        // The final true makes the popup focusable, so it takes input while shown.
        speedChangeOptionPopUpWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Each row sets the speed label and sends the matching factor, e.g. tvHalfTime shows the
     * _dot5x string and passes 0.5f; an unmatched id changes nothing but still dismisses the
     * popup.
     */
    private View.OnClickListener changerSpeedPopUpOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvFourTimes:
                    tvPlaySpeed.setText(getString(R.string._4x));
                    changeSpeed(4);
                    break;
                case R.id.tvThreeTimes:
                    tvPlaySpeed.setText(getString(R.string._3x));
                    changeSpeed(3);
                    break;
                case R.id.tvTwoTimes:
                    tvPlaySpeed.setText(getString(R.string._2x));
                    changeSpeed(2);
                    break;
                case R.id.tvOneTime:
                    tvPlaySpeed.setText(getString(R.string._1x));
                    changeSpeed(1);
                    break;
                case R.id.tvHalfTime:
                    tvPlaySpeed.setText(getString(R.string._dot5x));
                    changeSpeed(0.5f);
                    break;
                case R.id.tvQuarterTimes:
                    tvPlaySpeed.setText(getString(R.string._dot25x));
                    changeSpeed(0.25f);
                    break;
            }
            speedChangeOptionPopUpWindow.dismiss();
        }
    };
    private void changeSpeed(float speed) {
        TimeLineEventListenerController.get().onChangeSpeed(speed);
    }

    public void showChangeSpeedOptions() {
        // Placed at the window bottom with an x offset 280 pixels past the label's x; getX and
        // getY are relative to the label's parent.
        speedChangeOptionPopUpWindow.showAtLocation(tvPlaySpeed, Gravity.BOTTOM, (int) tvPlaySpeed.getX() + 280, (int) tvPlaySpeed.getY());

    }

    @Override
    public void onLifeEnd() {
        logger.log("BottomBarViewController >> onLifeEnd");
        stopStreamTimer();
    }

    @Override
    public boolean onTouch(MotionEvent motionEvent) {
        // In landscape a touch reveals a hidden bar or, if it is visible, postpones its hide, and
        // returns true; in portrait the bar never auto-hides and false is returned.
        if (OrientationInfo.isInLandscapeMode()) {
            if (rootView.getVisibility() == GONE) {
                showBottomBar();
            } else {
                scheduleHideAnimationTimer();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPlay() { //playing recording
        tvPlaySpeed.setEnabled(true);
        tvPlaySpeed.setAlpha(1f);

        tvGoLive.setVisibility(VISIBLE);

        ivForward30.setEnabled(true);
        ivForward30.setAlpha(1f);

        ivRewind30.setEnabled(true);
        ivRewind30.setAlpha(1f);
    }

    @Override
    public void onStop() { //playing streaming
        tvPlaySpeed.setEnabled(false);
        tvPlaySpeed.setAlpha(0.4f);
        tvPlaySpeed.setText(getString(R.string._1x));

        tvGoLive.setVisibility(GONE);

        ivForward30.setEnabled(false);
        ivForward30.setAlpha(0.4f);

        ivRewind30.setEnabled(false);
        ivRewind30.setAlpha(0.4f);
    }

    @Override
    public void onPlaybackCurrentPlayTimeUpdated(long currentPlayTime,boolean isPlaybackInProgress) {
        logger.log("onPlaybackCurrentPlayTimeUpdated >> currentPlayPositionTimeInMs = " + currentPlayTime);
        // During playback the date label follows the play position in milliseconds, not the wall
        // clock.
        tvStreamingDate.setText(TimeFormatter.getFormattedDateForStreaming(currentPlayTime));
    }

    @Override
    public void onStateUpdated() {
        // Reapplies the single-stream rule from initViews after the live view state changes.
        if(liveViewState.isSingleStream()) {
            tvStreamingTime.setVisibility(GONE);
        } else {
            tvStreamingTime.setVisibility(VISIBLE);
        }
    }
}
