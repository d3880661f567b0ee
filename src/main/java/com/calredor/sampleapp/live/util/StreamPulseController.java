/*
 * Shares one one-second tick, starting at once on construction, among listeners registered by tag.
 * On onLifeEnd it forgets all listeners and stops the timer, and nothing here starts it again.
 */
package com.calredor.sampleapp.live.util;

import com.calredor.sampleapp.live.life.LiveViewLifeCycle;
import com.calredor.sampleapp.live.life.LiveViewLifeCycleObserver;

import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class StreamPulseController implements PulseListener, LiveViewLifeCycleObserver {
    private ConcurrentHashMap<String, PulseListener> listeners = new ConcurrentHashMap<>();
    private Pulser pulser;

    @Inject
    public StreamPulseController() {
        LiveViewLifeCycle.subscribe(this);
        pulser = new Pulser(1000, 0, this);
        pulser.start();
    }

    /**
     * A second listener under an existing tag replaces the first.
     */
    public void listen(String listenerTag, PulseListener listener) {
        listeners.put(listenerTag, listener);
    }

    @Override
    public void onPulse(long currentTimeInMills) {
        // ConcurrentHashMap iteration tolerates listen being called during a tick.
        for (PulseListener listener : listeners.values()) {
            listener.onPulse(currentTimeInMills);
        }
    }

    @Override
    public void onLifeEnd() {
        listeners.clear();
        pulser.stop();
    }
}
