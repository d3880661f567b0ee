/*
 * Ties one activity's lifecycle to a static set of LiveViewLifeCycleObserver subscribers.
 * makeLifeCycleAware registers an internal observer on the activity, and subscribe can add to the
 * set at any time. On ON_DESTROY every subscriber gets onLifeEnd, the set is emptied and the
 * lifecycle reference is dropped, so getState reports DESTROYED until makeLifeCycleAware runs
 * again.
 */
package com.calredor.sampleapp.live.life;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.calredor.sampleapp.live.LiveViewActivity;

import java.util.HashSet;
import java.util.Set;

public class LiveViewLifeCycle {

    private static final String TAG = "LiveViewLifeCycle";

    /**
     * Static HashSet: shared process-wide, a repeated subscription of the same object is stored
     * once, and notification order is not defined.
     */
    private static Set<LiveViewLifeCycleObserver> liveViewLifeCycleObservers = new HashSet<>();
    // Lifecycle for the component (entry point)
    private static Lifecycle lifecycle = null;

    private static LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void lifeCreated() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void lifeResumed() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void lifePaused() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void lifeDestroyed() {
            for(LiveViewLifeCycleObserver observer :
                    liveViewLifeCycleObservers) {
                observer.onLifeEnd();
            }
            // Cleared after notifying, so each observer must subscribe again to hear about the
            // next activity's end.
            liveViewLifeCycleObservers.clear();

            // stop observing
            lifecycle.removeObserver(this);
            lifecycle = null;
        }
    };

    public static void makeLifeCycleAware(LiveViewActivity lifecycleOwner) {
        lifecycle = lifecycleOwner.getLifecycle();
        lifecycle.addObserver(lifecycleObserver);
    }

    public static void subscribe(LiveViewLifeCycleObserver observer) {
        if (lifecycle == null) {
            Log.w(TAG, "subscribe : adding observer as subscriber but the lifecycle is not being observed yet.");
        }
        // Added even when no lifecycle is set yet; such an observer is notified only after a later
        // makeLifeCycleAware and ON_DESTROY.
        liveViewLifeCycleObservers.add(observer);
    }

    // Current live view lifecycle state; DESTROYED when no lifecycle is being observed.
    public static Lifecycle.State getState() {
        return lifecycle == null ?
                Lifecycle.State.DESTROYED :
                lifecycle.getCurrentState();
    }
}
