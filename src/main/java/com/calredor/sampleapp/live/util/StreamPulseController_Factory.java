/*
 * Dagger factory for StreamPulseController: create returns one shared factory held in a lazy
 * holder class, while get and newInstance build a new controller, and so start a new timer, on
 * every call.
 */
package com.calredor.sampleapp.live.util;

import dagger.internal.Factory;

public final class StreamPulseController_Factory implements Factory<StreamPulseController> {
    @Override
    public StreamPulseController get() {
        return newInstance();
    }

    public static StreamPulseController_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StreamPulseController newInstance() {
        return new StreamPulseController();
    }

    private static final class InstanceHolder {
        private static final StreamPulseController_Factory INSTANCE = new StreamPulseController_Factory();
    }
}
