/*
 * Dagger members injector that fills StreamTimelineValuePicker's liveViewState field from a
 * provider. create wraps the provider, and injectMembers asks it for a LiveViewState on each call.
 * It then assigns the result through the static injectLiveViewState, which other code can also
 * call with a ready instance.
 */
package com.calredor.sampleapp.live.timeline;

import com.calredor.sampleapp.live.life.LiveViewState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamTimelineValuePicker_MembersInjector implements MembersInjector<StreamTimelineValuePicker> {
  private final Provider<LiveViewState> liveViewStateProvider;

  public StreamTimelineValuePicker_MembersInjector(Provider<LiveViewState> liveViewStateProvider) {
    this.liveViewStateProvider = liveViewStateProvider;
  }

  public static MembersInjector<StreamTimelineValuePicker> create(
      Provider<LiveViewState> liveViewStateProvider) {
    return new StreamTimelineValuePicker_MembersInjector(liveViewStateProvider);
  }

  @Override
  public void injectMembers(StreamTimelineValuePicker instance) {
    injectLiveViewState(instance, liveViewStateProvider.get());
  }

  public static void injectLiveViewState(
      StreamTimelineValuePicker instance, LiveViewState liveViewState) {
    // A direct field write from the same package, so the field cannot be private.
    instance.liveViewState = liveViewState;
  }
}
