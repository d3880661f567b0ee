/*
 * Runs the stream statistics overlay on the live view. Showing it resets the shared
 * StreamStatistics model, fills in the connection time and type, requests the endpoint's AI
 * container properties, and starts two Timers. One polls receive and send statistics every second
 * after an immediate first poll. The other writes the elapsed stream time every second, counted
 * from start times recorded per endpoint. Closing the overlay or the end of the live-view
 * lifecycle cancels both timers. Whether statStreamLayout is VISIBLE is the check that keeps show
 * and close from running twice.
 */
package com.calredor.sampleapp.live.stream.statistics;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.onboard.api.EndpointApi;
import com.calredor.anyconnectsdk.onboard.data.EndpointPropertyResponse;
import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.anyconnectsdk.stream.StreamInfo;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.databinding.ActivityLiveViewBinding;
import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.life.LiveViewLifeCycle;
import com.calredor.sampleapp.live.life.LiveViewLifeCycleObserver;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.stream.StreamRepository;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.TaggedLogger;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class StreamStatisticsViewController implements LiveViewLifeCycleObserver {

    private static final String TAG = "StreamStatistics";

    /**
     * Statistics polling timer. A cancelled Timer cannot be scheduled again, so a new one is made
     * on each show.
     */
    private Timer timer;
    private Timer durationTimer;
    private TaggedLogger logger = new TaggedLogger("StreamStatisticsController");
    private TimerTask statisticsTask;
    private TimerTask durationTask;
    private ActivityLiveViewBinding binding;
    /**
     * endpointId mapped to the epoch millis at which its stream started. Written by
     * updateStreamStartTime and read each second by the duration task.
     */
    private HashMap<String, Long> streamStartTimeMap = new HashMap<>();

    @Inject
    StreamStatistics streamStatInfo;


    private Animation loadAnimationFadeIn;
    private Animation loadAnimationFadeOut;

    @Inject
    LiveViewState liveViewState;

    public StreamStatisticsViewController(ActivityLiveViewBinding binding) {
        // Injection has to run first, because streamStatInfo is null until then and is bound on
        // the next line.
        LiveViewInjector.get().getLiveViewGraph().inject(this);
        this.binding = binding;
        this.binding.setStreamStatistics(streamStatInfo);

        loadAnimationFadeIn = AnimationUtils.loadAnimation(binding.getRoot().getContext(), android.R.anim.fade_in);
        loadAnimationFadeOut = AnimationUtils.loadAnimation(binding.getRoot().getContext(), android.R.anim.fade_out);
        // Tapping anywhere on the statistics panel closes the overlay.
        binding.streamStatisticsContainer.statLinearLayout.setOnClickListener((view) -> {
            closeStreamStatistics();
        });
        // Subscribing means onLifeEnd is called, which cancels both timers.
        LiveViewLifeCycle.subscribe(this);
    }


    /**
     * Returns early when the overlay is already VISIBLE, so a second call never starts a second
     * set of timers.
     */
    public void showStreamStatistics(String endpointId, boolean multiViewStreamed) {
        if (binding.streamStatisticsContainer.statStreamLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        streamStatInfo.clear();

        if (multiViewStreamed) {
            // A multi-view stream has no single camera, so the name row is hidden.
            streamStatInfo.setCameraName(null);
            streamStatInfo.setCameraNameVisibility(View.GONE);
        } else {
            streamStatInfo.setCameraName(CameraInfoProvider.getName(endpointId));
            streamStatInfo.setCameraNameVisibility(View.VISIBLE);
        }

        startTimer(endpointId);
        startDurationTimer(endpointId);

        loadAnimationFadeIn.setDuration(300);

        // Visibility is set in a posted runnable, on a later UI pass, while the fade-in starts at
        // once.
        binding.streamStatisticsContainer.statStreamLayout.post(() -> binding.streamStatisticsContainer.statStreamLayout.setVisibility(View.VISIBLE));
        binding.streamStatisticsContainer.statStreamLayout.startAnimation(loadAnimationFadeIn);

        // The listener goes on the animation just started, and all its callbacks are empty.
        binding.streamStatisticsContainer.statStreamLayout.getAnimation().setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

    }

    /**
     * Does nothing unless the overlay is VISIBLE. Timers stop before the fade-out starts, and the
     * layout becomes INVISIBLE only when the animation ends.
     */
    public void closeStreamStatistics() {
        if (binding.streamStatisticsContainer.statStreamLayout.getVisibility() == View.VISIBLE) {

            stopTimer();
            exitDurationTimer();
            loadAnimationFadeOut.setDuration(300);

            binding.streamStatisticsContainer.statStreamLayout.startAnimation(loadAnimationFadeOut);
            binding.streamStatisticsContainer.statStreamLayout.getAnimation().setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.streamStatisticsContainer.statStreamLayout.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Cancels any earlier duration timer, then runs the task at once and every 1000 ms after.
     * BackgroundTask.run is called directly, so the work runs on the Timer's own thread.
     */
    private void startDurationTimer(String endpointId) {

        exitDurationTimer();
        durationTimer = new Timer();
        durationTask = new TimerTask() {
            @Override
            public void run() {
                class BackgroundTask implements Runnable {
                    @Override
                    public void run() {
                        // When no start time is recorded, getStreamStartTime returns the current
                        // time, so the display reads 00:00:00.
                        long millis = System.currentTimeMillis() - getStreamStartTime(endpointId);

                        // Example: 3,725,000 ms gives 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes
                        // and 1 hour, so "01:02:05". Hours never wrap around.
                        long second = (millis / 1000) % 60;
                        long minute = (millis / (1000 * 60)) % 60;
                        long hour = millis / (1000 * 60 * 60);

                        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                        String time = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
                        streamStatInfo.setStreamDuration(time);
                    }
                }
                new BackgroundTask().run();
            }
        };

        durationTimer.schedule(durationTask, 0, 1000);
    }

    /**
     * Falls back to the current time when the endpoint has no entry, and logs the lookup on every
     * tick.
     */
    private long getStreamStartTime(String endpointId) {
        Long streamStartTime = streamStartTimeMap.get(endpointId);
        logger.log("StreamStartTime for endpointId >> " + endpointId + " = " + streamStartTime);
        return streamStartTime != null ? streamStartTime : System.currentTimeMillis();
    }

    /**
     * Cancels both the Timer and its task. Any exception is logged and swallowed, so callers never
     * see a failure.
     */
    private void exitDurationTimer() {
        try {
            if (durationTimer != null) {
                durationTimer.cancel();
                durationTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Exception timer: " + e.getMessage());
        }

    }

    /**
     * Writes the one-off connection details, restarts polling, and starts the asynchronous AI
     * container request. A first poll is then handed to Executor.ex before the repeating timer
     * begins.
     */
    private void startTimer(String endpointId) {
        StreamInfo info = StreamRepository.Companion.getInstance().getStreamInfo(endpointId);
        if (info != null) {
            // US grouping is used, so a connection time of 1234 shows as "1,234 ms".
            streamStatInfo.setCurrentConnectionData(String.format("%s ms", NumberFormat.getNumberInstance(Locale.US).format(info.getConnectionTime())));
            if (info.getConnectionType() != null) {
                streamStatInfo.setCurrentConnectionTypeData(info.getConnectionType());
            } else {
                streamStatInfo.setCurrentConnectionTypeData("-");
            }
        }
        // Any earlier polling timer is cancelled before a new one is created.
        stopTimer();
        // The response goes to AiContainerViewController. detach() is called on both the success
        // path and the error path.
        EndpointApi.EndpointPropertyCommand.get(endpointId, new ResponseListener<EndpointPropertyResponse>() {
            @Override
            public void onResponse(EndpointPropertyResponse aiContainerDetailsResponse) {
                AiContainerViewController.setData(aiContainerDetailsResponse, streamStatInfo);
                EndpointApi.EndpointPropertyCommand.detach();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                EndpointApi.EndpointPropertyCommand.detach();
            }
        });
        // The first poll uses the same body as the repeating task, so values appear without
        // waiting for the first timer tick.
        class BackgroundTask implements Runnable {
            public BackgroundTask() {
            }

            @Override
            public void run() {
                Stream.StreamStatistics streamStatistics = StreamApi.StatCommand.getReceiveStatistics(endpointId);

                if (streamStatistics != null) {
                    // The two bit rates are added together. Math.round returns a long, and
                    // dividing by 100L truncates, so 1234.567 becomes 123457 / 100 = 1234, shown
                    // as "1,234 Kbps".
                    streamStatInfo.setCurrentTransferRateData(String.format("%s Kbps", NumberFormat.getNumberInstance(Locale.US).format(Math.round((streamStatistics.bitRateOverHead + streamStatistics.bitRateVideoData) * 100.0) / 100L)));
                    streamStatInfo.setCurrentFrameRateData(String.format("%s fps", NumberFormat.getNumberInstance(Locale.US).format(Math.round(streamStatistics.frameRate * 100.0) / 100L)));
                    streamStatInfo.setCurrentPacketReceivedData(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(streamStatistics.packetsReceived)));
                    // The resolution's enum name is parsed into two numbers by
                    // setCurrentReceiverQuality.
                    streamStatInfo.setCurrentReceiverQuality(streamStatistics.videoResolution.name());
                    streamStatInfo.setCurrentLatencyData(String.format("%s ms", NumberFormat.getNumberInstance(Locale.US).format(streamStatistics.averageDelay)));
                }

                Stream.StreamStatistics senderData = StreamApi.StatCommand.getSendStatistics(endpointId);
                if (senderData != null) {
                    // The sender quality factor is divided by 5 and shown out of 20.
                    streamStatInfo.setCurrentQualityLevel(String.format("%s/20", NumberFormat.getNumberInstance(Locale.US).format(senderData.senderQualityFactor / 5)));
                }
            }
        }

        BackgroundTask statistics = new BackgroundTask();
        Executor.ex(statistics::run);

        // Each tick hands the same polling body to Executor.ex instead of running it on the Timer
        // thread.
        statisticsTask = new TimerTask() {
            @Override
            public void run() {
                Executor.ex(() -> {
                            Stream.StreamStatistics streamStatistics = StreamApi.StatCommand.getReceiveStatistics(endpointId);

                            if (streamStatistics != null) {
                                streamStatInfo.setCurrentTransferRateData(String.format("%s Kbps", NumberFormat.getNumberInstance(Locale.US).format(Math.round((streamStatistics.bitRateOverHead + streamStatistics.bitRateVideoData) * 100.0) / 100L)));
                                streamStatInfo.setCurrentFrameRateData(String.format("%s fps", NumberFormat.getNumberInstance(Locale.US).format(Math.round(streamStatistics.frameRate * 100.0) / 100L)));
                                streamStatInfo.setCurrentPacketReceivedData(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(streamStatistics.packetsReceived)));
                                streamStatInfo.setCurrentReceiverQuality(streamStatistics.videoResolution.name());
                                streamStatInfo.setCurrentLatencyData(String.format("%s ms", NumberFormat.getNumberInstance(Locale.US).format(streamStatistics.averageDelay)));
                            }

                            Stream.StreamStatistics senderData = StreamApi.StatCommand.getSendStatistics(endpointId);
                            if (senderData != null) {
                                streamStatInfo.setCurrentQualityLevel(String.format("%s/20", NumberFormat.getNumberInstance(Locale.US).format(senderData.senderQualityFactor / 5)));
                            }
                        }
                );

            }
        };
        timer = new Timer();
        // First run after 1000 ms, because the immediate poll above already covers time zero.
        timer.schedule(statisticsTask, 1000, 1000);


    }

    /**
     * Does for the polling timer what exitDurationTimer does for the duration timer.
     */
    private void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                statisticsTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Exception timer: " + e.getMessage());
        }
    }

    /**
     * Stops both timers without animating or changing the overlay's visibility.
     */
    @Override
    public void onLifeEnd() {
        Log.d(TAG, "onLifeEnd called");
        stopTimer();
        exitDurationTimer();
    }

    /**
     * Records the current time as the endpoint's start, replacing any earlier entry.
     */
    public void updateStreamStartTime(String endpointId) {
        streamStartTimeMap.put(endpointId, System.currentTimeMillis());
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public HashMap<String, Long> getStreamStartTimeMap() {
        return streamStartTimeMap;
    }

    /**
     * Replaces the whole map. A running duration task reads the field on every tick, so it uses
     * the new map from its next tick.
     */
    public void setStreamStartTimeMap(HashMap<String, Long> streamStartTimeMap) {
        this.streamStartTimeMap = streamStartTimeMap;
    }
}
