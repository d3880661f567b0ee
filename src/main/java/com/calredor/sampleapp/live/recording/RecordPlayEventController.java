/*
 * Broadcasts playback start and stop to subscribed listeners through a shared instance from get().
 * Listeners are called in the order they subscribed, on the caller's thread.
 */
package com.calredor.sampleapp.live.recording;

import java.util.ArrayList;
import java.util.List;

public class RecordPlayEventController {
    private static RecordPlayEventController controller;
    private List<RecordPlayEventListener> listeners;

    public RecordPlayEventController() {
        listeners = new ArrayList<>();
    }

    public static RecordPlayEventController get() {
        if (controller == null) {
            synchronized (RecordPlayEventController.class) {
                if (controller == null) {
                    controller = new RecordPlayEventController();
                }
            }
        }
        return controller;
    }

    /**
     * Appends without a duplicate check, so subscribing the same listener twice makes it hear each
     * event twice, and nothing here removes a listener.
     */
    public void subscribe(RecordPlayEventListener listener) {
        listeners.add(listener);
    }

    public void notifyPlaybackStarted() {
        for (RecordPlayEventListener l : listeners) {
            l.onPlay();
        }
    }

    public void notifyPlaybackStopped() {
        for (RecordPlayEventListener l : listeners) {
            l.onStop();
        }
    }
}
