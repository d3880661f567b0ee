/*
 * Shows and hides a live-stream statistics panel and keeps the shared StreamStatInfo holder filled
 * while the panel is visible. A long tap clears the holder, reads connection time and type from
 * StreamRepository, requests endpoint properties once, takes one statistics sample at once on
 * Executor, then samples every second on a Timer thread, while a second Timer writes the elapsed
 * stream time each second. A single tap cancels both timers and fades the panel out; terminate
 * cancels them without touching the view. initialize must be called first, or elapsed time is
 * measured from the epoch, since the start time defaults to zero.
 */
package com.calredor.sampleapp.stream.streamstatistics;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.onboard.api.EndpointApi;
import com.calredor.anyconnectsdk.onboard.data.EndpointPropertyResponse;
import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.anyconnectsdk.stream.StreamInfo;
import com.calredor.sampleapp.databinding.ActivityLiveStreamingBinding;
import com.calredor.sampleapp.stream.StreamRepository;
import com.calredor.sampleapp.stream.data.StreamStatInfo;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.Executor;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LiveStreamStatUiCommand {
    private static final String TAG = "LiveStreamStatUiCommand";


    private ActivityLiveStreamingBinding binding;
    /**
     * Written from the Timer threads, Executor tasks and the endpoint-property callback, not only
     * from the UI thread.
     */
    private StreamStatInfo streamStatInfo;
    private Timer timer;
    private TimerTask statisticsTask;
    private Timer durationTimer;
    private TimerTask durationTask;
    private Animation loadAnimationFadeIn;
    private Animation loadAnimationFadeOut;
    /**
     * Same timebase as System.currentTimeMillis, because the duration task subtracts it from that
     * value.
     */
    private long streamStartTime = 0L;

    public LiveStreamStatUiCommand(ActivityLiveStreamingBinding binding,
                                   StreamStatInfo streamStatInfo,
                                   Animation loadAnimationFadeIn,
                                   Animation loadAnimationFadeOut) {
        this.binding = binding;
        this.streamStatInfo = streamStatInfo;
        this.loadAnimationFadeIn = loadAnimationFadeIn;
        this.loadAnimationFadeOut = loadAnimationFadeOut;
    }

    // Long Tap = show Statistics
    public void handleLongTap(String endpointId) {
        // A second long tap while the panel is shown returns here, so the timers are not restarted
        // and the shown values are not wiped.
        if (binding.streamStatisticsContainer.statStreamLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        // Removes values from an earlier showing so stale numbers do not appear before the first
        // new sample arrives.
        streamStatInfo.clear();
        startStatTimer(endpointId);
        startDurationTimer();
        loadAnimationFadeIn.setDuration(300);
        // The visibility change is posted to the view's queue and runs after this method returns,
        // while the fade-in is started right away.
        binding.streamStatisticsContainer.statStreamLayout.post(() -> binding.streamStatisticsContainer.statStreamLayout.setVisibility(View.VISIBLE));
        binding.streamStatisticsContainer.statStreamLayout.startAnimation(loadAnimationFadeIn);
        // Nothing happens at the end of the fade-in, since visibility was already set; only the
        // fade-out needs a listener action.
        binding.streamStatisticsContainer.statStreamLayout.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    // Single Tap = hide
    public void handleSingleTap() {
        // While the panel is hidden, single taps do nothing, including cancelling timers.
        if (binding.streamStatisticsContainer.statStreamLayout.getVisibility() == View.VISIBLE) {
            exitStatTimer();
            exitDurationTimer();
            loadAnimationFadeOut.setDuration(300);
            binding.streamStatisticsContainer.statStreamLayout.startAnimation(loadAnimationFadeOut);
            binding.streamStatisticsContainer.statStreamLayout.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is set only after the fade-out ends, so until then the panel still
                    // reads as VISIBLE and a long tap during the fade returns early.
                    binding.streamStatisticsContainer.statStreamLayout.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Stores the start time read by every later duration tick; calling it again while the panel is
     * shown changes the next tick's output.
     */
    public void initialize(long startTime) {
        setStreamStartTime(startTime);
    }
    /**
     * Stops the statistics and duration timers.
     */
    public void terminate() {
        exitStatTimer();
        exitDurationTimer();
    }

    private void startDurationTimer() {
        // Cancels any earlier duration timer first so that only one thread writes the duration.
        exitDurationTimer();
        durationTimer = new Timer();//at this line a new Thread will be created
        durationTask = new TimerTask() {
            @Override
            public void run() {
                final long currentTime = System.currentTimeMillis();
                // Example: 3725 s elapsed gives secs 3725 % 60 = 5, mins 3725 % 3600 / 60 = 2,
                // hours 1, formatted as "01:02:05"; hours are not capped, so 100 or more hours
                // prints three digits.
                final long timeDiff = (currentTime - streamStartTime) / 1000;
                final long hours, mins, secs;
                secs = timeDiff % 60;
                mins = timeDiff % 3600 / 60;
                hours = timeDiff / 3600;
                streamStatInfo.setStreamDuration(String.format(Locale.ENGLISH,"%02d:%02d:%02d", hours, mins, secs));
            }
        };

        durationTimer.schedule(durationTask, 0, 1000);//no initial delay, then every 1000ms
    }

    /**
     * A null timer means the duration timer was never started, so there is nothing to cancel;
     * cancelling an already cancelled Timer or TimerTask has no effect.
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
     * To start timer task for showing statistics
     */
    private void startStatTimer(String endpointId) {
        // Connection time and type are read once per long tap; the repeating task does not refresh
        // them.
        StreamRepository streamRepository = StreamRepository.Companion.getInstance();
        StreamInfo streamInfo = streamRepository.getStreamInfo(endpointId);
        if (streamInfo != null) {
            // US grouping gives, for example, a connection time of 1234 as "1,234 ms".
            streamStatInfo.setCurrentConnectionData(String.format("%s ms", NumberFormat.getNumberInstance(Locale.US).format(streamInfo.getConnectionTime())));
            if (streamInfo.getConnectionType() != null) {
                streamStatInfo.setCurrentConnectionTypeData(streamInfo.getConnectionType());
            }
            else {
                // If no StreamInfo exists for the endpoint, both connection fields keep whatever
                // clear() left in them.
                streamStatInfo.setCurrentConnectionTypeData("-");
            }
        }

        // Cancels the previous statistics timer so that repeated showings do not stack sampling
        // threads.
        exitStatTimer();

        // One-shot request whose result goes to AiContainerViewCommand with the same holder; the
        // listener is detached on both success and error.
        EndpointApi.EndpointPropertyCommand.get(endpointId, new ResponseListener<EndpointPropertyResponse>() {
            @Override
            public void onResponse(EndpointPropertyResponse endpointPropertyResponse) {
                AiContainerViewCommand.post(endpointPropertyResponse, streamStatInfo);
                EndpointApi.EndpointPropertyCommand.detach();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                EndpointApi.EndpointPropertyCommand.detach();
            }
        });

        // Immediate sample so the panel has data during the timer's one-second initial delay; its
        // body repeats the timer task's, so any change must be made in both.
        Executor.ex(() -> {
            Stream.StreamStatistics receiveStatistics = StreamApi.StatCommand.getReceiveStatistics(endpointId);
            if (receiveStatistics != null) {
                //String.format("%.2f", a) for decimals, .2 means 2 decimals
                streamStatInfo.setCurrentTransferRateData(String.format("%s Kbps", NumberFormat.getNumberInstance(Locale.US).format(Math.round((receiveStatistics.bitRateOverHead + receiveStatistics.bitRateVideoData) * 100.0) / 100.0)));
                // Math.round(x * 100.0) / 100.0 keeps two decimals: 29.976 becomes 2997.6, rounds
                // to 2998, then 29.98, shown as "29.98 fps".
                streamStatInfo.setCurrentFrameRateData(String.format("%s fps", NumberFormat.getNumberInstance(Locale.US).format(Math.round(receiveStatistics.frameRate * 100.0) / 100.0)));
                streamStatInfo.setCurrentPacketReceivedData(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(receiveStatistics.packetsReceived)));
                // Shows the resolution enum constant's name as the receiver quality.
                streamStatInfo.setCurrentReceiverQuality(receiveStatistics.videoResolution.name());
                streamStatInfo.setCurrentLatencyData(String.format("%s ms", NumberFormat.getNumberInstance(Locale.US).format(receiveStatistics.averageDelay)));
            }

            Stream.StreamStatistics sendStatistics = StreamApi.StatCommand.getSendStatistics(endpointId);
            if (sendStatistics != null) {
                // The sender quality factor is divided by 5 and shown out of 20, so a factor of
                // 100 displays as "20/20".
                streamStatInfo.setCurrentQualityLevel(String.format("%s/20", NumberFormat.getNumberInstance(Locale.US).format(sendStatistics.senderQualityFactor / 5)));
            }
        });

        // The Timer thread only dispatches each tick; the SDK calls and holder updates run on
        // Executor.
        statisticsTask = new TimerTask() {
            @Override
            public void run() {
                Executor.ex(() -> {
                    Stream.StreamStatistics receiveStatistics = StreamApi.StatCommand.getReceiveStatistics(endpointId);
                    if (receiveStatistics != null) {
                        //String.format("%.2f", a) for decimals, .2 means 2 decimals
                        streamStatInfo.setCurrentTransferRateData(String.format("%s Kbps", NumberFormat.getNumberInstance(Locale.US).format(Math.round((receiveStatistics.bitRateOverHead + receiveStatistics.bitRateVideoData) * 100.0) / 100.0)));
                        streamStatInfo.setCurrentFrameRateData(String.format("%s fps", NumberFormat.getNumberInstance(Locale.US).format(Math.round(receiveStatistics.frameRate * 100.0) / 100.0)));
                        streamStatInfo.setCurrentPacketReceivedData(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(receiveStatistics.packetsReceived)));
                        streamStatInfo.setCurrentReceiverQuality(receiveStatistics.videoResolution.name());
                        streamStatInfo.setCurrentLatencyData(String.format("%s ms", NumberFormat.getNumberInstance(Locale.US).format(receiveStatistics.averageDelay)));
                    }

                    Stream.StreamStatistics sendStatistics = StreamApi.StatCommand.getSendStatistics(endpointId);
                    if (sendStatistics != null) {
                        streamStatInfo.setCurrentQualityLevel(String.format("%s/20", NumberFormat.getNumberInstance(Locale.US).format(sendStatistics.senderQualityFactor / 5)));
                    }
                });
            }
        };
        timer = new Timer();//at this line a new Thread will be created
        timer.schedule(statisticsTask, 1000,1000);//1 second initial delay, normal = every 1000ms
    }

    /**
     * Same cancel pattern as the duration timer; exceptions are logged rather than thrown so that
     * hiding and terminate always continue.
     */
    private void exitStatTimer() {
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

    private void setStreamStartTime(long streamStartTime) {
        this.streamStartTime = streamStartTime;
    }
}
