/*
 * Keeps one shared list of message receivers, held through soft references, and sends each
 * broadcast to them through the UI handler. Receivers join with addObserver and leave with
 * removeObserver. notifyAllObservers posts one update(action, message) call for each receiver that
 * has not yet been collected.
 */
package com.calredor.sampleapp.utils.eventbroadcast;

import com.calredor.sampleapp.base.OnMessageReceiver;
import com.calredor.sampleapp.utils.AppUtils;
import com.smarter.ai.toolbox.HandlerServer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class EventBroadcaster {


    /**
     * Created on the first getInstance call and reused by every later caller.
     */
    private static EventBroadcaster instance;
    /**
     * Soft references let the collector reclaim a receiver nobody else holds; entries that read
     * null are skipped on broadcast and pruned on removal.
     */
    private List<SoftReference<OnMessageReceiver>> observers = new ArrayList<>();

    public static EventBroadcaster getInstance() {
        if (instance == null) {
            instance = new EventBroadcaster();
        }
        return instance;
    }

    public void removeObserver(final OnMessageReceiver observer) {
        ListIterator<SoftReference<OnMessageReceiver>> iterator = observers.listIterator();
        while (iterator.hasNext()) {
            SoftReference<OnMessageReceiver> reference = iterator.next();
            // also drops references whose receiver has been collected
            if (reference.get() == observer || reference.get() == null) {
                iterator.remove();
            }
        }
    }

    public void addObserver(final OnMessageReceiver observer) {
        // There is no duplicate check, so adding the same receiver twice gives two entries and two
        // updates per broadcast.
        observers.add(new SoftReference<>(observer));
    }

    public void notifyAllObservers(final AppUtils.RESPONSE action, final String message) {
        ListIterator<SoftReference<OnMessageReceiver>> iterator = observers.listIterator();
        while (iterator.hasNext()) {
            SoftReference<OnMessageReceiver> reference = iterator.next();
            if (reference.get() != null) {
                // The update is queued on the UI handler instead of being called inline, so
                // receivers run on that handler's thread.
                HandlerServer.getUiHandler().post(() -> reference.get().update(action, message));
            }
        }
    }

}
