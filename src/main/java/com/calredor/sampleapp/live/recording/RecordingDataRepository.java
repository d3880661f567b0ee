/*
 * Keeps a per-endpoint cache of recordings and detection events for a playback timeline and fills
 * it from the streaming and vision search services. A Pulser calls onPulse on a fixed interval,
 * and each pulse fetches recordings from the newest cached end time up to now. getRecordings and
 * syncFrom trigger further backward fetches when timeline code asks about older times. Results
 * arrive through the listener callbacks, which merge them into the cache and post them through the
 * LiveData fields.
 */
package com.calredor.sampleapp.live.recording;

import androidx.lifecycle.MutableLiveData;

import com.calredor.anyconnectsdk.rawapi.Recording;
import com.calredor.anyconnectsdk.streamv2.recordings.RecordingDataListener;
import com.calredor.anyconnectsdk.streamv2.recordings.StreamRecordingApi;
import com.calredor.anyconnectsdk.vision.api.VisionDataSearchApi;
import com.calredor.anyconnectsdk.vision.api.VisionDataSearchListener;
import com.calredor.anyconnectsdk.vision.api.model.Event;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.live.util.PulseListener;
import com.calredor.sampleapp.live.util.Pulser;
import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.TaggedLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RecordingDataRepository implements RecordingDataListener, PulseListener, VisionDataSearchListener {

    private String endpointId;
    private final TaggedLogger logger = new TaggedLogger("RecordingRepo");
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Accumulates every recording received for this endpoint, and nothing in this class removes
     * entries.
     */
    private Set<Recording> recordings = new HashSet<>();
    private List<Event> events = new ArrayList<>();
    private MutableLiveData<Set<Recording>> liveRecording = new MutableLiveData<>();
    private MutableLiveData<List<Event>> liveEvents = new MutableLiveData<>();
    private String secret;
    /**
     * 31 * 6000 evaluates to 186000 ms, about 3.1 minutes, between pulses.
     */
    private static final long FETCH_INTERVAL = 31 * 6000;
    private static final long FIRST_PULSE_DELAY = 0;
    private Pulser pulser;
    /**
     * Holds start times, in seconds, that syncFrom has already used as anchors for a backward
     * fetch; getStartTime and getOldestTime both read it.
     */
    private Set<Long> syncFromApiCallTracker = new HashSet<>();
    private long lastCalledAt = -1;
    /**
     * Each backward fetch window is 6 hours, or 21600 seconds, wide.
     */
    private static final long TIME_WINDOW_IN_HOUR = 6;
    /**
     * A recording may start up to this many seconds after the requested time and still count as
     * covering it in getRecordings.
     */
    private static final long FLEXIBLE_SEARCH_WINDOW = 60;
    /**
     * Reads the user secret once for all later fetches and registers for this endpoint's vision
     * data so that onReceiveVisionData gets event lists.
     */
    public RecordingDataRepository(String endpointId) {
        this.endpointId = endpointId;
        pulser = new Pulser(FETCH_INTERVAL, FIRST_PULSE_DELAY, this);
        secret = UserDataManager.getUserSecret();
        VisionDataSearchApi.get().registerListener(endpointId, this);
    }


    public void start() {
        if (pulser != null) {
            pulser.start();
        }
    }

    public void stop() {
        if (pulser != null) {
            pulser.stop();
        }
    }

    @Override
    public void onRecordingListUpdated(String endpointId, List<Recording> list) {
        logger.log("onRecordingListUpdated >> got " + list.size() + " recordings");
        // Posts the whole accumulated set, not just the new batch, and an empty batch posts
        // nothing.
        recordings.addAll(list);
        if (list.size() > 0) liveRecording.postValue(recordings);

        for (Recording recording : list) {
            long startTimeInmillis = (recording.getStartTime() * 1000);
            logger.log("startTime >> " + startTimeInmillis + " = " + DATE_FORMAT.format(startTimeInmillis));
        }
    }

    @Override
    public void onRecordingFetchFailed(String endpointId, Exception e) {
        logger.error("onRecordingFetchFailed >> endpointId = " + endpointId + ", error = " + e.getLocalizedMessage());
    }

    public MutableLiveData<Set<Recording>> getLiveRecording() {
        return liveRecording;
    }

    public MutableLiveData<List<Event>> getLiveEvents() {
        return liveEvents;
    }

    @Override
    public void onPulse(long timeInMilliseconds) {
        sync(timeInMilliseconds / 1000);
    }

    private void sync(long endTimeInSeconds) {
        long startTimeInSeconds = getStartTime(endTimeInSeconds);
        logger.log("sync >> endpointId = " + endpointId + ", startTimeInSeconds = " + startTimeInSeconds + ", endTimeInSeconds = " + endTimeInSeconds);
        logger.log("diff = " + (endTimeInSeconds - startTimeInSeconds));
        StreamRecordingApi.getApi().getRecordingUrls(secret, endpointId, startTimeInSeconds, endTimeInSeconds, this);

        if (recordings.size() == 0) {
            // Nothing cached yet: also fetch the three preceding time windows, staggered
            long endTime = startTimeInSeconds;
            // Each step moves back 21600 seconds: with a start of 100000 the windows are
            // 78400–100000 after 3 s, 56800–78400 after 6 s and 35200–56800 after 9 s.
            long startTime = ((startTimeInSeconds * 1000) - (1000 * 60 * 60 * TIME_WINDOW_IN_HOUR)) / 1000;
            long scrollStartTimeInSeconds = startTime;
            HandlerServer.getNonUiHandler().postDelayed(() -> StreamRecordingApi.getApi().getRecordingUrls(secret, endpointId, scrollStartTimeInSeconds, endTime, RecordingDataRepository.this), 3000);
            startTime = ((startTime * 1000) - (1000 * 60 * 60 * TIME_WINDOW_IN_HOUR)) / 1000;
            long secondWindowStart = startTime;
            HandlerServer.getNonUiHandler().postDelayed(() -> StreamRecordingApi.getApi().getRecordingUrls(secret, endpointId, secondWindowStart, scrollStartTimeInSeconds, RecordingDataRepository.this), 6000);
            startTime = ((startTime * 1000) - (1000 * 60 * 60 * TIME_WINDOW_IN_HOUR)) / 1000;
            long thirdWindowStart = startTime;
            HandlerServer.getNonUiHandler().postDelayed(() -> StreamRecordingApi.getApi().getRecordingUrls(secret, endpointId, thirdWindowStart, secondWindowStart, RecordingDataRepository.this), 9000);
        }
        syncEvent(startTimeInSeconds);
    }

    private void sync(long startTimeInSeconds, long endTimeInSeconds) {
        logger.log("sync >> endpointId = " + endpointId + ", startTimeInSeconds = " + startTimeInSeconds + ", endTimeInSeconds = " + endTimeInSeconds);
        StreamRecordingApi.getApi().getRecordingUrls(secret, endpointId, startTimeInSeconds, endTimeInSeconds, this);
        syncEvent(startTimeInSeconds);
    }

    /**
     * A tracked anchor yields the 6-hour window ending at it. An empty cache yields now minus 6
     * hours, and otherwise the result is the latest cached end time, so a pulse asks only for what
     * came after the newest data. Example: a tracked 100000 returns 78400.
     */
    private long getStartTime(long endTimeInSeconds) {
        long startTimeInSeconds;
        if (syncFromApiCallTracker.contains(endTimeInSeconds)) {
            return ((endTimeInSeconds * 1000) - (1000 * 60 * 60 * TIME_WINDOW_IN_HOUR)) / 1000;
        }
        List<Recording> list = new ArrayList<>(recordings);
        if (list.size() == 0) {
            startTimeInSeconds = ((System.currentTimeMillis() ) - (1000 * 60 * 60 * TIME_WINDOW_IN_HOUR));
            startTimeInSeconds = startTimeInSeconds / 1000;
        } else {
            Collections.sort(list, (o1, o2) -> o1.getEndTime() - o2.getEndTime());
            startTimeInSeconds = list.get(list.size() - 1).getEndTime();
        }
        return startTimeInSeconds;
    }

    /**
     * Results are ordered by end time. The first match must contain epoch or start less than 60 s
     * after it, and every later-ending recording then follows. Example: with epoch 1000, a
     * recording spanning 1030–2000 qualifies because 30 < 60, while one starting at 1100 does not.
     */
    public List<Recording> getRecordings(long epoch) {
        List<Recording> list = new ArrayList<>(recordings);
        Collections.sort(list, (o1, o2) -> o1.getEndTime() - o2.getEndTime());
        List<Recording> toReturn = new ArrayList<>();
        for (Recording r : list) {
            if (r.getEndTime() > epoch) {
                if (toReturn.size() == 0) {
                    if (r.getStartTime() <= epoch) {
                        toReturn.add(r);
                    } else if (Math.abs(epoch - r.getStartTime()) < FLEXIBLE_SEARCH_WINDOW) {
                        toReturn.add(r);
                    }
                } else {
                    toReturn.add(r);
                }
            }
        }
        // When nothing covers epoch, the method returns an empty list and starts a fetch whose
        // results reach observers through getLiveRecording.
        if (toReturn.size() == 0) {
            if (list.size() > 0) {
                // The window starts 10800 s before epoch and ends at the start of the
                // earliest-ending recording, or 10800 s after epoch if that start lies before
                // fromEpoch. Example: epoch 50000 with start 30000 fetches 39200–60800.
                long fromEpoch = epoch - (60 * 60 * TIME_WINDOW_IN_HOUR / 2);
                long tillEpoch = list.get(0).getStartTime();
                if (fromEpoch > tillEpoch) {
                    tillEpoch = epoch + (60 * 60 * TIME_WINDOW_IN_HOUR / 2);
                }
                sync(fromEpoch, tillEpoch);
            } else {
                long fromEpoch = epoch - (60 * 60 * TIME_WINDOW_IN_HOUR);
                long tillEpoch = System.currentTimeMillis() / 1000;
                sync(fromEpoch, tillEpoch);
            }
        }
        return toReturn;
    }

    /**
     * Calls within 3000 ms of the last accepted one are dropped, and that timestamp is updated
     * even when an empty cache then causes a return.
     */
    public void syncFrom(long epochMilli) {
        long now = System.currentTimeMillis();
        if (now - 3000 > lastCalledAt) {
            lastCalledAt = now;
        } else {
            return;
        }
        long epoch = epochMilli / 1000;
        if (recordings.size() == 0) {
            return;
        }
        // The result is the earlier of the oldest cached recording start and the smallest anchor
        // already fetched from.
        long oldestRecordStartTimeInSecond = getOldestTime();
        if (syncFromApiCallTracker.contains(oldestRecordStartTimeInSecond)) {
            logger.log("syncFrom >> already recording synced for endpointId = " + endpointId + ", oldestRecordStartTimeInSecond = " + oldestRecordStartTimeInSecond);
        } else if (epoch < oldestRecordStartTimeInSecond) {
            logger.log("syncFrom >> mela jore scroll korse");
            long from = epoch - (60 * 60 * TIME_WINDOW_IN_HOUR);
            sync(from, oldestRecordStartTimeInSecond);
            syncEvent(from);
        } else {
            // Only times within 4 hours (14400000 ms) after the oldest point trigger a fetch.
            // Example: oldest 50000 and epoch 60000 give 10000000 ms, so 50000 is tracked and sync
            // fetches 28400–50000 through getStartTime's tracker branch.
            long diff = epoch - oldestRecordStartTimeInSecond;
            diff = diff * 1000;
            if (diff < (1000 * 60 * 60 * 4)) {
                logger.log("syncFrom >> calling to sync with oldestRecordStartTimeInSecond = " + oldestRecordStartTimeInSecond);
                syncFromApiCallTracker.add(oldestRecordStartTimeInSecond);
                sync(oldestRecordStartTimeInSecond);
                syncEvent(oldestRecordStartTimeInSecond - (60 * 60 * TIME_WINDOW_IN_HOUR));
            }
        }
    }

    /**
     * Requires a non-empty cache, which syncFrom checks, because list.get(0) throws otherwise.
     */
    private long getOldestTime() {
        List<Recording> list = new ArrayList<>(recordings);
        Collections.sort(list, (o1, o2) -> o1.getStartTime() - o2.getStartTime());
        long candidateOne = list.get(0).getStartTime();
        if (syncFromApiCallTracker.size() == 0) {
            return candidateOne;
        }
        List<Long> toSort = new ArrayList<>(syncFromApiCallTracker);
        Collections.sort(toSort);
        long candidateTwo = toSort.get(0);
        if (candidateTwo < candidateOne) {
            logger.log("syncFrom >> candidateTwo found");
        }
        return Math.min(candidateOne, candidateTwo);
    }


    @Override
    public void onReceiveVisionData(List<Event> list) {
        logger.log("eventSync >> " + list.size());
        // Replaces the event list with each delivery rather than merging it.
        this.events = list;
        liveEvents.postValue(list);
    }

    private void syncEvent(long startTimeInSecond) {
        // A refresh is skipped only when the list's last element was reported at or after
        // startTimeInSecond, so the check treats that element as the newest.
        if (events == null || events.size() == 0 || events.get(events.size() - 1).getEndpointReportedTime() < (startTimeInSecond)) {
            VisionDataSearchApi.get().refreshEvents(endpointId, startTimeInSecond);
        }
    }
}
