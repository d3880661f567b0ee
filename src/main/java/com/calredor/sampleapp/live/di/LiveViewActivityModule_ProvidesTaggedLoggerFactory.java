/*
 * Adapts the module's static TaggedLogger provider to a Dagger Factory; create returns the one
 * stateless instance held in a holder class that is initialised on first access.
 */
package com.calredor.sampleapp.live.di;

import com.smarter.ai.toolbox.TaggedLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveViewActivityModule_ProvidesTaggedLoggerFactory implements Factory<TaggedLogger> {
  @Override
  public TaggedLogger get() {
    return providesTaggedLogger();
  }

  public static LiveViewActivityModule_ProvidesTaggedLoggerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TaggedLogger providesTaggedLogger() {
    // Calls the provider each time and throws NullPointerException on a null result.
    return Preconditions.checkNotNull(LiveViewActivityModule.providesTaggedLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final LiveViewActivityModule_ProvidesTaggedLoggerFactory INSTANCE = new LiveViewActivityModule_ProvidesTaggedLoggerFactory();
  }
}
