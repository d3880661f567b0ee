/*
 * Wraps ImagerModule.providesItemHeightResolver: get() returns a new ImagerHeightEstimator, or
 * throws NullPointerException with a fixed message if the module gives null. create returns the
 * single factory held in InstanceHolder. Because nothing is cached here, DaggerLiveViewGraph wraps
 * this factory in DoubleCheck so every consumer shares one estimator.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.imager.sourcing.ImagerHeightEstimator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ImagerModule_ProvidesItemHeightResolverFactory implements Factory<ImagerHeightEstimator> {
    @Override
    public ImagerHeightEstimator get() {
        return providesItemHeightResolver();
    }

    public static ImagerModule_ProvidesItemHeightResolverFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ImagerHeightEstimator providesItemHeightResolver() {
        return Preconditions.checkNotNull(ImagerModule.providesItemHeightResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }

    private static final class InstanceHolder {
        private static final ImagerModule_ProvidesItemHeightResolverFactory INSTANCE = new ImagerModule_ProvidesItemHeightResolverFactory();
    }
}
