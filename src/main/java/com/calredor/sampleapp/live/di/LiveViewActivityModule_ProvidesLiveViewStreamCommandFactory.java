/*
 * Wraps the module's static LiveViewStreamCommand provider as a Dagger Factory; get and the static
 * helper both call the provider, and create returns one factory instance kept in a lazily loaded
 * holder class.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.stream.LiveViewStreamCommand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveViewActivityModule_ProvidesLiveViewStreamCommandFactory implements Factory<LiveViewStreamCommand> {
  @Override
  public LiveViewStreamCommand get() {
    return providesLiveViewStreamCommand();
  }

  public static LiveViewActivityModule_ProvidesLiveViewStreamCommandFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LiveViewStreamCommand providesLiveViewStreamCommand() {
    // Each call reaches the provider again; a null result throws NullPointerException instead of
    // being injected.
    return Preconditions.checkNotNull(LiveViewActivityModule.providesLiveViewStreamCommand(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final LiveViewActivityModule_ProvidesLiveViewStreamCommandFactory INSTANCE = new LiveViewActivityModule_ProvidesLiveViewStreamCommandFactory();
  }
}
