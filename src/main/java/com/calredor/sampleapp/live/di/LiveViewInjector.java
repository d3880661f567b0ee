/*
 * Keeps one process-wide injector that owns the live view's Dagger component. prepare builds a
 * fresh graph around the given activity, and getLiveViewGraph hands that graph to classes that
 * inject themselves, so prepare must run first.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.LiveViewActivity;

public class LiveViewInjector {

    private static LiveViewInjector injector;
    private LiveViewGraph liveViewGraph;

    public static LiveViewInjector get() {
        if (injector == null) {
            injector = new LiveViewInjector();
        }
        return injector;
    }

    private LiveViewInjector() {

    }

    public void prepare(LiveViewActivity liveViewActivity) {
        liveViewGraph = DaggerLiveViewGraph
                .builder()
                .liveViewActivityModule(new LiveViewActivityModule(liveViewActivity))
                .build();
    }

    public LiveViewGraph getLiveViewGraph() {
        if (liveViewGraph == null) {
            // Throws instead of returning null, so a missing prepare call shows up at the first
            // injection.
            throw new IllegalStateException("LiveViewInjector.prepare is not called. Please call prepare before injection");
        }
        return liveViewGraph;
    }
}
