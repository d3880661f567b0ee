/*
 * Drives the four-stream statistics overlay. A long tap fades the overlay in and starts two timers
 * for the selected endpoint; a single tap stops both timers and fades it out. One Timer fetches
 * fresh stats right away, then refreshes transfer rate, frame rate, packets, resolution, latency
 * and sender quality every second. The other rewrites the elapsed stream duration each second,
 * using a start time recorded earlier by setStreamStartTime. Container name and version are
 * requested once per long tap; all values go into the shared StreamStatInfo.
 */
package com.calredor.sampleapp.stream.streamstatistics;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.onboard.api.EndpointApi;
import com.calredor.anyconnectsdk.onboard.data.EndpointPropertyResponse;
import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.anyconnectsdk.stream.StreamInfo;
import com.calredor.sampleapp.databinding.ActivityFourStreamBinding;
import com.calredor.sampleapp.stream.StreamRepository;
import com.calredor.sampleapp.stream.data.StreamStatInfo;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.Executor;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FourStreamStatUiCommand {
    private static final String TAG = "LiveStreamStatUiCommand";

    private ActivityFourStreamBinding binding;
    private StreamStatInfo streamStatInfo;
    private Animation loadAnimationFadeIn;
    private Animation loadAnimationFadeOut;

    private TimerTask durationTask;
    private Timer timer;
    private Timer durationTimer;
    private TimerTask statisticsTask;
    /**
     * Start times in epoch milliseconds, keyed by endpoint id. The duration timer runs only for
     * ids present here, so setStreamStartTime has to come before the long tap.
     */
    private HashMap<String, Long> streamStartTimeMap = new HashMap<>();

    public FourStreamStatUiCommand(ActivityFourStreamBinding binding, StreamStatInfo streamStatInfo,
                                   Animation loadAnimationFadeIn, Animation loadAnimationFadeOut) {
        this.binding = binding;
        this.streamStatInfo = streamStatInfo;
        this.loadAnimationFadeIn = loadAnimationFadeIn;
        this.loadAnimationFadeOut = loadAnimationFadeOut;
    }

    public void handleLongTap(@NonNull String selectedEndPointId) {
        // The overlay's own visibility serves as the open/closed state, so a long tap while it is
        // already visible does nothing.
        if (binding.streamStatisticsContainer.statStreamLayout.getVisibility() != View.VISIBLE) {
            // Cleared before the timers start, so values from an earlier endpoint do not linger in
            // the shared info.
            this.streamStatInfo.clear();

            startStatTimer(selectedEndPointId);
            startDurationTimer(selectedEndPointId);

            loadAnimationFadeIn.setDuration(300);
            // The visibility change is posted, so it applies on a later pass of the view's queue,
            // after the fade-in has been started.
            binding.streamStatisticsContainer.statStreamLayout.post(() -> binding.streamStatisticsContainer.statStreamLayout.setVisibility(View.VISIBLE));
            binding.streamStatisticsContainer.statStreamLayout.startAnimation(loadAnimationFadeIn);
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
    }

    private void startDurationTimer(@NonNull String selectedEndPointId) {
        // Without a recorded start time no duration timer starts, and the duration field keeps
        // whatever the shared info holds.
        Long streamStartTime = streamStartTimeMap.get(selectedEndPointId);
        if (streamStartTime != null) {
            // Any earlier duration timer is cancelled first, so only one task keeps writing the
            // duration.
            exitDurationTimer();

            durationTimer = new Timer();
            durationTask = new TimerTask() {
                @Override
                public void run() {
                    // Example: 3725000 ms elapsed gives 3725 s, shown as 01:02:05. Hours are not
                    // wrapped, so 90000 s shows 25:00:00.
                    long secs = (System.currentTimeMillis() - streamStartTime) / 1000;
                    streamStatInfo.setStreamDuration(String.format(Locale.ENGLISH, "%02d:%02d:%02d", secs / 3600, (secs % 3600) / 60, (secs % 60)));
                }
            };
            // A delay of 0 writes the first value at once, then every 1000 ms on the Timer's
            // background thread.
            durationTimer.schedule(durationTask, 0, 1000);
        }
    }

    /**
     * The fields are not nulled after cancelling, so a repeated call cancels the same Timer and
     * task again, which both classes allow.
     */
    private void exitDurationTimer()
    {
        try
        {
            if(durationTimer!=null)
            {
                durationTimer.cancel();
                durationTask.cancel();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d(TAG,"Exception timer: "+e.getMessage());
        }
    }

    /**
     * The overlay is set to GONE only in onAnimationEnd. Until the fade-out finishes it still
     * counts as visible, so another single tap would run this block again.
     */
    public void handleSingleTap() {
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
                    binding.streamStatisticsContainer.statStreamLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void startStatTimer(@NonNull String selectedEndPointId) {
        // Connection time and type are read once when the overlay opens; the statistics timer does
        // not refresh them.
        StreamInfo info = StreamRepository.Companion.getInstance().getStreamInfo(selectedEndPointId);
        if (info != null) {
            // Example: a connection time of 1234 shows as '1,234 ms' with US grouping.
            this.streamStatInfo.setCurrentConnectionData(String.format("%s ms", NumberFormat.getNumberInstance(Locale.US).format(info.getConnectionTime())));
            if (info.getConnectionType() != null) {
                this.streamStatInfo.setCurrentConnectionTypeData(info.getConnectionType());
            } else {
                // A null connection type is shown as '-'.
                this.streamStatInfo.setCurrentConnectionTypeData("-");
            }

        }
        // The previous statistics Timer is cancelled here, because a fresh Timer is created below
        // on every call.
        exitStatTimer();

        // The container info request goes out once per open and is not repeated by the timer;
        // detach runs on both the success and the error path.
        EndpointApi.EndpointPropertyCommand.get(selectedEndPointId, new ResponseListener<EndpointPropertyResponse>() {
            @Override
            public void onResponse(EndpointPropertyResponse result) {
                AiContainerViewCommand.post(result, streamStatInfo);

                EndpointApi.EndpointPropertyCommand.detach();
            }

            @Override
            public void onError(Exception throwable) {
                throwable.printStackTrace();

                EndpointApi.EndpointPropertyCommand.detach();
            }
        });


        // This immediate fetch fills the fields without waiting for the timer's first 1000 ms
        // delay.
        Executor.ex(() -> {
            Stream.StreamStatistics receiveStatistics = StreamApi.StatCommand.getReceiveStatistics(selectedEndPointId);
            if (receiveStatistics != null) {
                // Math.round(x*100.0)/100L ends in long division, so the shown value keeps only
                // whole units. Example: 1234.567 gives 123457, then 1234, shown as '1,234 Kbps'.
                this.streamStatInfo.setCurrentTransferRateData(String.format("%s Kbps", NumberFormat.getNumberInstance(Locale.US).format(Math.round((receiveStatistics.bitRateOverHead + receiveStatistics.bitRateVideoData) * 100.0) / 100L)));
                this.streamStatInfo.setCurrentFrameRateData(String.format("%s fps", NumberFormat.getNumberInstance(Locale.US).format(Math.round(receiveStatistics.frameRate * 100.0) / 100L)));
                this.streamStatInfo.setCurrentPacketReceivedData(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(receiveStatistics.packetsReceived)));
                this.streamStatInfo.setCurrentReceiverQuality(receiveStatistics.videoResolution.name());
                this.streamStatInfo.setCurrentLatencyData(String.format("%s ms", NumberFormat.getNumberInstance(Locale.US).format(receiveStatistics.averageDelay)));
            }
            Stream.StreamStatistics sendStatistics = StreamApi.StatCommand.getSendStatistics(selectedEndPointId);
            if (sendStatistics != null) {
                // The sender quality factor is divided by 5 and shown out of 20; for example, 75
                // shows as '15/20'.
                this.streamStatInfo.setCurrentQualityLevel(String.format("%s/20", NumberFormat.getNumberInstance(Locale.US).format(sendStatistics.senderQualityFactor / 5)));
            }
        });

        statisticsTask = new TimerTask() {
            @Override
            public void run() {
                // Repeats the fetch-and-format steps of the first fetch above, so any formatting
                // change must be made in both places.
                Executor.ex(() -> {
                    Stream.StreamStatistics receiveStatistics = StreamApi.StatCommand.getReceiveStatistics(selectedEndPointId);
                    if (receiveStatistics != null) {
                        streamStatInfo.setCurrentTransferRateData(String.format("%s Kbps", NumberFormat.getNumberInstance(Locale.US).format(Math.round((receiveStatistics.bitRateOverHead + receiveStatistics.bitRateVideoData) * 100.0) / 100L)));
                        streamStatInfo.setCurrentFrameRateData(String.format("%s fps", NumberFormat.getNumberInstance(Locale.US).format(Math.round(receiveStatistics.frameRate * 100.0) / 100L)));
                        streamStatInfo.setCurrentPacketReceivedData(String.format("%s", NumberFormat.getNumberInstance(Locale.US).format(receiveStatistics.packetsReceived)));
                        streamStatInfo.setCurrentReceiverQuality(receiveStatistics.videoResolution.name());
                        streamStatInfo.setCurrentLatencyData(String.format("%s ms", NumberFormat.getNumberInstance(Locale.US).format(receiveStatistics.averageDelay)));
                    }
                    Stream.StreamStatistics sendStatistics = StreamApi.StatCommand.getSendStatistics(selectedEndPointId);
                    if (sendStatistics != null) {
                        streamStatInfo.setCurrentQualityLevel(String.format("%s/20", NumberFormat.getNumberInstance(Locale.US).format(sendStatistics.senderQualityFactor / 5)));
                    }
                });
            }
        };
        timer = new Timer();
        // The first run comes after 1000 ms and then every 1000 ms after that; the immediate fetch
        // above covers the first second.
        timer.schedule(statisticsTask, 1000, 1000);
    }

    private void exitStatTimer()
    {
        try
        {
            if(timer!=null)
            {
                timer.cancel();
                statisticsTask.cancel();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d(TAG,"Exception timer: "+e.getMessage());
        }
    }

    /**
     * Stops both timers but leaves the overlay's visibility and the recorded start times
     * unchanged.
     */
    public void terminate() {
        exitStatTimer();
        exitDurationTimer();
    }

    public void setStreamStartTime(String selectedEndPointId) {
        streamStartTimeMap.put(selectedEndPointId, System.currentTimeMillis());
    }

    /**
     * After removal, the next long tap for this endpoint starts no duration timer.
     */
    public void clearStreamStartTime(String selectedEndPointId) {
        streamStartTimeMap.remove(selectedEndPointId);
    }
}
