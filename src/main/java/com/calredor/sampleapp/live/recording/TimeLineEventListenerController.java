/*
 * Relays timeline actions from one caller to every registered timeline view through a shared
 * instance from get(). Views are stored by their getViewKey value, so the map holds at most one
 * listener per key. Each broadcast walks the map's values in HashMap order, which follows no fixed
 * sequence. clearAll ends the set by asking each view to destroy itself and then forgetting them
 * all.
 */
package com.calredor.sampleapp.live.recording;

import java.util.Collection;
import java.util.HashMap;

public class TimeLineEventListenerController {

    private HashMap<String, TimelineEventListener> listeners;
    private static TimeLineEventListenerController controller;

    public TimeLineEventListenerController() {
        listeners = new HashMap<>();
    }

    public static TimeLineEventListenerController get() {
        if (controller == null) {
            synchronized (TimeLineEventListenerController.class) {
                if (controller == null) {
                    controller = new TimeLineEventListenerController();
                }
            }
        }
        return controller;
    }

    public void register(TimelineEventListener listener) {
        // A listener whose key is already present replaces the earlier one, and the replaced
        // listener gets no onDestroy call.
        listeners.put(listener.getViewKey(), listener);
    }

    public void clearAll() {
        Collection<TimelineEventListener> timelineEventListeners = listeners.values();
        for (TimelineEventListener listener : timelineEventListeners) {
            listener.onDestroy();
        }
        // Listeners are told to destroy themselves before the map is emptied, and later broadcasts
        // reach no one until views register again.
        listeners.clear();
    }

    public void onTimeSelected(long epoch) {
        Collection<TimelineEventListener> timelineEventListeners = listeners.values();
        for (TimelineEventListener listener : timelineEventListeners) {
            listener.onTimeSelected(epoch);
        }
    }

    public void onLiveSelected() {
        Collection<TimelineEventListener> timelineEventListeners = listeners.values();
        for (TimelineEventListener listener : timelineEventListeners) {
            listener.onLiveSelected();
        }
    }

    /**
     * The seconds value is passed through unchanged, and each listener decides how to apply it.
     */
    public void onSeekBy(int seconds) {
        Collection<TimelineEventListener> timelineEventListeners = listeners.values();
        for (TimelineEventListener listener : timelineEventListeners) {
            listener.onSeekBy(seconds);
        }
    }

    public void onChangeSpeed(float speed) {

        Collection<TimelineEventListener> timelineEventListeners = listeners.values();
        for (TimelineEventListener listener : timelineEventListeners) {
            listener.onChangeSpeed(speed);
        }
    }

    public void onNewRecordingAvailable() {
        Collection<TimelineEventListener> timelineEventListeners = listeners.values();
        for (TimelineEventListener listener : timelineEventListeners) {
            listener.onNewRecordingAvailable();
        }
    }
}
