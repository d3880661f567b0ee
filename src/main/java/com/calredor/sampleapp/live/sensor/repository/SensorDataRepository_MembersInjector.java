/*
 * Dagger MembersInjector for SensorDataRepository: injectMembers takes a LiveViewState from the
 * provider and writes it into the repository's public field, which each sync reads.
 */
package com.calredor.sampleapp.live.sensor.repository;

import com.calredor.sampleapp.live.life.LiveViewState;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SensorDataRepository_MembersInjector implements MembersInjector<SensorDataRepository> {
  private final Provider<LiveViewState> liveViewStateProvider;

  public SensorDataRepository_MembersInjector(Provider<LiveViewState> liveViewStateProvider) {
    this.liveViewStateProvider = liveViewStateProvider;
  }

  public static MembersInjector<SensorDataRepository> create(
      Provider<LiveViewState> liveViewStateProvider) {
    return new SensorDataRepository_MembersInjector(liveViewStateProvider);
  }

  @Override
  public void injectMembers(SensorDataRepository instance) {
    // The provider is asked on every injection, so whether repositories share one state depends on
    // how that provider is scoped.
    injectLiveViewState(instance, liveViewStateProvider.get());
  }

  public static void injectLiveViewState(SensorDataRepository instance,
      LiveViewState liveViewState) {
    instance.liveViewState = liveViewState;
  }
}
