/*
 * Process-wide store of vision data: cameras, recognised people, detected things, person labels
 * and per-id timeline event sets, each held in a ConcurrentHashMap on a lazily created singleton.
 * Each add or remove that changes what screens show broadcasts a matching AppUtils.RESPONSE
 * through EventBroadcaster with the value "True", so observers can re-read the maps through the
 * getters. Those getters hand out the live maps rather than copies. Timeline events are kept only
 * while setTimeLinePageVisible(true) is in effect. reset() drops the singleton, so the next
 * getInstance() builds a fresh one with empty maps.
 */
package com.calredor.sampleapp.vision;

import android.text.TextUtils;
import android.util.Log;

import com.calredor.sampleapp.utils.AppUtils;
import com.calredor.sampleapp.utils.eventbroadcast.EventBroadcaster;
import com.calredor.sampleapp.vision.data.VisionCamera;
import com.calredor.sampleapp.vision.data.VisionPeople;
import com.calredor.sampleapp.vision.data.VisionThing;
import com.calredor.sampleapp.vision.data.VisionTimelineEvent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VisionUtils {
    private final String TAG = "[ANDROID]" + getClass().getSimpleName();
    private static volatile VisionUtils instance = null;
    /**
     * Set by the first added person and cleared only by clearVisionData; removing people by
     * endpoint leaves it true.
     */
    private boolean isPeopleLoadedOnce = false;
    private boolean isThingsLoadedOnce = false;
    /**
     * Maps an event id to the events recorded under it in insertion order; each set is guarded by
     * synchronizing on the set itself.
     */
    private ConcurrentHashMap<String, LinkedHashSet<VisionTimelineEvent>> visionTimestampEvents;
    private ConcurrentHashMap<String, VisionPeople> visionPeoples;
    /**
     * Volatile because the timeline screen writes it while whichever thread delivers events reads
     * it; while false, incoming timeline events are discarded.
     */
    private volatile boolean isTimeLinePageVisible;
    private ConcurrentHashMap<String, VisionThing> visionThings;
    private ConcurrentHashMap<String, VisionCamera> visionCameras;
    /**
     * Person id to display label, read by VisionPeople.getName each time a name is needed.
     */
    private ConcurrentHashMap<String, String> personLabelMapping;
    private ExecutorService executorService;
    private String playTime;

    private VisionUtils() {
        visionTimestampEvents = new ConcurrentHashMap<>();
        visionPeoples = new ConcurrentHashMap<>();
        visionThings = new ConcurrentHashMap<>();
        visionCameras = new ConcurrentHashMap<>();
        personLabelMapping = new ConcurrentHashMap<>();
        executorService = Executors.newCachedThreadPool();
        playTime = "";
    }

    /**
     * The instance is created under the class lock on first use; reset() takes the same lock, so
     * creation and reset cannot interleave.
     */
    public static VisionUtils getInstance() {
        VisionUtils result;
        synchronized (VisionUtils.class) {
            if (instance == null) {
                synchronized (VisionUtils.class) {
                    if (instance == null) {
                        Log.d("[ANDROID]", "AccessCallUtils New Instance Generated");
                        instance = new VisionUtils();
                    }
                }
            }
            result = instance;
        }
        return result;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    /**
     * Callers still holding this object keep its maps, while later getInstance() calls get a new,
     * empty instance.
     */
    public void reset() {
        synchronized (VisionUtils.class) {
            executorService.shutdown();
            instance = null;
        }
    }

    public void addCamera(VisionCamera visionCamera) {
        // Keyed by getId(), so adding a camera with an existing id replaces it, and observers are
        // notified on replacement too.
        visionCameras.put(visionCamera.getId(), visionCamera);
        EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.VISION_CAMERA_UPDATE, "True");
    }

    public void resetVisionCameraList() {
        // Clears without broadcasting VISION_CAMERA_UPDATE, unlike removeCamera.
        visionCameras.clear();
    }

    public void removeCamera(String id) {
        // Broadcasts only when the id was present, so removing an unknown id is silent.
        if (visionCameras.containsKey(id)) {
            visionCameras.remove(id);
            EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.VISION_CAMERA_UPDATE, "True");
        }
    }

    /**
     * Looks up by the same key addCamera stores under, the camera's getId().
     */
    public VisionCamera getCamera(String cameraName) {
        return visionCameras.get(cameraName);
    }

    public ConcurrentHashMap<String, VisionCamera> getVisionCameras() {
        return visionCameras;
    }

    public void addVisionPeople(VisionPeople people) {
        isPeopleLoadedOnce = true;
        Log.v("addVisionPeople", people.getId() + " " + people.getEndPointId());
        visionPeoples.put(people.getId(), people);
        EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.VISION_PEOPLE_UPDATE, "True");
    }


    public ConcurrentHashMap<String, VisionPeople> getVisionPeoples() {
        return visionPeoples;
    }

    public ConcurrentHashMap<String, VisionThing> getVisionThings() {
        return visionThings;
    }

    public void addVisionThing(VisionThing thing) {
        isThingsLoadedOnce = true;
        Log.v("addVisionThing", thing.getObjectId() + " " + thing.getCameraId());
        visionThings.put(thing.getObjectId(), thing);
        EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.VISION_THINGS_UPDATE, "True");
    }

    public void addLabel(String id, String label) {
        // Null or empty labels are ignored, leaving any earlier label in place; nothing is
        // broadcast, unlike updateLabel.
        if (!TextUtils.isEmpty(label))
            personLabelMapping.put(id, label);
    }

    public void updateLabel(String id, String label) {
        if (!TextUtils.isEmpty(label)) {
            personLabelMapping.put(id, label);
            // Only a stored label triggers VISION_PEOPLE_DATA_UPDATE, so observers refresh the
            // names they read through getName.
            EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.VISION_PEOPLE_DATA_UPDATE, "True");
        }
    }

    public String getLabel(String id) {
        return personLabelMapping.get(id);
    }

    public void addVisionTimelineEvent(VisionTimelineEvent timelineEvent, String base64Image, AppUtils.RESPONSE timelineEventResponse) {
        // Events arriving while the timeline page is hidden are dropped, not buffered.
        if (!isTimeLinePageVisible) return;
        LinkedHashSet<VisionTimelineEvent> visionTimelineEvents = visionTimestampEvents.get(timelineEvent.getId());
        Log.v("addVisionTimelineEvent", Boolean.toString(visionTimelineEvents == null));
        if (visionTimelineEvents == null) {
            // putIfAbsent settles a race between two threads creating the set for the same id:
            // whichever set lands first is used by both, and the other new set is discarded.
            LinkedHashSet<VisionTimelineEvent> createdEvents = new LinkedHashSet<>();
            visionTimelineEvents = visionTimestampEvents.putIfAbsent(timelineEvent.getId(), createdEvents);
            if (visionTimelineEvents == null) {
                visionTimelineEvents = createdEvents;
            }
        }
        // LinkedHashSet is not thread-safe, so adds are serialized on the set; an event equal to
        // one already present is not added again, and first insertion order is kept.
        synchronized (visionTimelineEvents) {
            visionTimelineEvents.add(timelineEvent);
        }
        try {
            visionTimestampEvents.put(timelineEvent.getId(), visionTimelineEvents);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The image is attached only after this first broadcast, so observers of
        // timelineEventResponse may see the event without it; TIMELINE_DATA_UPDATE_VISION_API is
        // sent once it is set.
        EventBroadcaster.getInstance().notifyAllObservers(timelineEventResponse, "True");
        timelineEvent.setImageUrl(base64Image);
        EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.TIMELINE_DATA_UPDATE_VISION_API, "True");
    }

    public ConcurrentHashMap<String, LinkedHashSet<VisionTimelineEvent>> getVisionTimestampEvents() {
        return visionTimestampEvents;
    }

    public void setTimeLinePageVisible(boolean timeLinePageVisible) {
        isTimeLinePageVisible = timeLinePageVisible;
    }

    /**
     * Returns "" for an empty faceId or one not in visionPeoples, while a stored face without a
     * label yields "Unknown" through getName.
     */
    public String getPeopleLabel(String faceId) {
        if (visionPeoples != null && !TextUtils.isEmpty(faceId) && visionPeoples.get(faceId) != null) {
            return visionPeoples.get(faceId).getName();
        } else {
            return "";
        }
    }

    public void removePeopleAndThingsOfEndpoint(String endPointId) {
        removePeopleOfEndpoint(endPointId);
        removeThingsOfEndpoint(endPointId);
    }

    private void removePeopleOfEndpoint(String endPointId) {
        // Matching ids are collected first and removed in a second pass rather than removed while
        // walking the key set.
        ArrayList<String> endPointIds = new ArrayList<>();
        for (String faceId : visionPeoples.keySet()) {
            if (visionPeoples.get(faceId).getEndPointId().equals(endPointId))
                endPointIds.add(faceId);
        }
        for (String faceId : endPointIds) {
            visionPeoples.remove(faceId);
        }
        // Both updates are broadcast even when no person matched.
        EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.VISION_PEOPLE_UPDATE, "True");
        EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.VISION_PEOPLE_DATA_UPDATE, "True");
    }

    private void removeThingsOfEndpoint(String endPointId) {
        ArrayList<String> thingsIds = new ArrayList<>();
        for (String thingId : visionThings.keySet()) {
            // Things are matched on their camera id against the endpoint id.
            if (visionThings.get(thingId).getCameraId().equals(endPointId))
                thingsIds.add(thingId);
        }
        for (String thingId : thingsIds) {
            visionThings.remove(thingId);
        }
        EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.VISION_THINGS_UPDATE, "True");
        EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.VISION_THINGS_DATA_UPDATE, "True");
    }

    /**
     * Leaves timeline events and playTime untouched and broadcasts nothing; both loaded-once flags
     * return to false.
     */
    public void clearVisionData() {
        if (visionPeoples != null) visionPeoples.clear();
        if (visionThings != null) visionThings.clear();
        if (visionCameras != null) visionCameras.clear();
        if (personLabelMapping != null) personLabelMapping.clear();
        isPeopleLoadedOnce = false;
        isThingsLoadedOnce = false;
    }

    public void clearVisionTimelineData() {
        if (visionTimestampEvents != null) visionTimestampEvents.clear();
    }

    public boolean isPeopleLoadedOnce() {
        return isPeopleLoadedOnce;
    }

    public boolean isThingsLoadedOnce() {
        return isThingsLoadedOnce;
    }
}
