/*
 * Wraps the module's static LiveViewState provider as a Dagger Factory; no module instance is
 * needed, so create returns one shared factory from a holder class that is initialised on first
 * use.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.life.LiveViewState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveViewActivityModule_ProvidesLiveViewStateFactory implements Factory<LiveViewState> {
  @Override
  public LiveViewState get() {
    return providesLiveViewState();
  }

  public static LiveViewActivityModule_ProvidesLiveViewStateFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LiveViewState providesLiveViewState() {
    // Calls the provider again on each call and throws if it returns null.
    return Preconditions.checkNotNull(LiveViewActivityModule.providesLiveViewState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final LiveViewActivityModule_ProvidesLiveViewStateFactory INSTANCE = new LiveViewActivityModule_ProvidesLiveViewStateFactory();
  }
}
