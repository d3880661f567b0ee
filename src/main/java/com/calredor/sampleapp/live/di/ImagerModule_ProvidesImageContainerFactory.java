/*
 * Supplies ImagerContainer objects through ImagerModule.providesImageContainer, throwing
 * NullPointerException if the module ever returns null. create returns one lazily built factory
 * held in InstanceHolder. Every get() builds a new container, so only the graph's caching wrapper
 * makes the container a shared instance.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ImagerModule_ProvidesImageContainerFactory implements Factory<ImagerContainer> {
    @Override
    public ImagerContainer get() {
        return providesImageContainer();
    }

    public static ImagerModule_ProvidesImageContainerFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ImagerContainer providesImageContainer() {
        return Preconditions.checkNotNull(ImagerModule.providesImageContainer(), "Cannot return null from a non-@Nullable @Provides method");
    }

    private static final class InstanceHolder {
        private static final ImagerModule_ProvidesImageContainerFactory INSTANCE = new ImagerModule_ProvidesImageContainerFactory();
    }
}
