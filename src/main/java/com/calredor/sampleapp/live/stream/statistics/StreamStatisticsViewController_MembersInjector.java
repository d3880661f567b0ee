/*
 * Dagger members injector that fills StreamStatisticsViewController's two @Inject fields from
 * their providers. injectMembers calls each provider once per injection, so whether the same
 * StreamStatistics instance comes back each time depends on the provider's binding. The static
 * helpers write the package-private fields directly, which is why this class sits in the same
 * package.
 */
package com.calredor.sampleapp.live.stream.statistics;

import com.calredor.sampleapp.live.life.LiveViewState;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StreamStatisticsViewController_MembersInjector implements MembersInjector<StreamStatisticsViewController> {
  private final Provider<StreamStatistics> streamStatInfoProvider;

  private final Provider<LiveViewState> liveViewStateProvider;

  public StreamStatisticsViewController_MembersInjector(
      Provider<StreamStatistics> streamStatInfoProvider,
      Provider<LiveViewState> liveViewStateProvider) {
    this.streamStatInfoProvider = streamStatInfoProvider;
    this.liveViewStateProvider = liveViewStateProvider;
  }

  public static MembersInjector<StreamStatisticsViewController> create(
      Provider<StreamStatistics> streamStatInfoProvider,
      Provider<LiveViewState> liveViewStateProvider) {
    return new StreamStatisticsViewController_MembersInjector(streamStatInfoProvider, liveViewStateProvider);
  }

  @Override
  public void injectMembers(StreamStatisticsViewController instance) {
    // streamStatInfo is set before liveViewState, and both are set before the constructor's next
    // line runs.
    injectStreamStatInfo(instance, streamStatInfoProvider.get());
    injectLiveViewState(instance, liveViewStateProvider.get());
  }

  // Writes the field with no null check. The value comes from streamStatInfoProvider.
  public static void injectStreamStatInfo(StreamStatisticsViewController instance,
      StreamStatistics streamStatInfo) {
    instance.streamStatInfo = streamStatInfo;
  }

  public static void injectLiveViewState(StreamStatisticsViewController instance,
      LiveViewState liveViewState) {
    instance.liveViewState = liveViewState;
  }
}
