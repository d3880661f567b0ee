/*
 * Produces AttributesHolderRepository objects by calling
 * ImagerModule.providesAttributesHolderRepository, and throws NullPointerException with a fixed
 * message if that returns null. create always hands out the one factory kept in InstanceHolder.
 * The factory caches nothing itself; each get() makes a new repository, and sharing comes from the
 * graph's DoubleCheck wrapper.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.util.AttributesHolderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ImagerModule_ProvidesAttributesHolderRepositoryFactory implements Factory<AttributesHolderRepository> {
    @Override
    public AttributesHolderRepository get() {
        return providesAttributesHolderRepository();
    }

    public static ImagerModule_ProvidesAttributesHolderRepositoryFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AttributesHolderRepository providesAttributesHolderRepository() {
        return Preconditions.checkNotNull(ImagerModule.providesAttributesHolderRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    // The JVM initializes this nested class on first access, so INSTANCE is built lazily and only
    // once, even with concurrent callers.
    private static final class InstanceHolder {
        private static final ImagerModule_ProvidesAttributesHolderRepositoryFactory INSTANCE = new ImagerModule_ProvidesAttributesHolderRepositoryFactory();
    }
}
