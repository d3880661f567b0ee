/*
 * Fills TopBarViewController's three injected fields from Dagger providers. The constructor or
 * create stores one provider per field; injectMembers takes a value from each provider and assigns
 * it through the matching static inject method. Those static methods can also set a single field
 * on their own.
 */
package com.calredor.sampleapp.live.topbar;

import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.uiManager.UiState;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopBarViewController_MembersInjector
    implements MembersInjector<TopBarViewController> {
  /**
   * Whether get returns a shared or new instance depends on how each provider is bound.
   */
  private final Provider<TaggedLogger> loggerProvider;

  private final Provider<UiState> uiStateProvider;

  private final Provider<LiveViewState> liveViewStateProvider;

  public TopBarViewController_MembersInjector(
      Provider<TaggedLogger> loggerProvider,
      Provider<UiState> uiStateProvider,
      Provider<LiveViewState> liveViewStateProvider) {
    this.loggerProvider = loggerProvider;
    this.uiStateProvider = uiStateProvider;
    this.liveViewStateProvider = liveViewStateProvider;
  }

  public static MembersInjector<TopBarViewController> create(
      Provider<TaggedLogger> loggerProvider,
      Provider<UiState> uiStateProvider,
      Provider<LiveViewState> liveViewStateProvider) {
    return new TopBarViewController_MembersInjector(loggerProvider, uiStateProvider, liveViewStateProvider);
  }

  @Override
  public void injectMembers(TopBarViewController instance) {
    // Sets logger first, then uiState, then liveViewState, calling each provider's get once per
    // injection.
    injectLogger(instance, loggerProvider.get());
    injectUiState(instance, uiStateProvider.get());
    injectLiveViewState(instance, liveViewStateProvider.get());
  }

  public static void injectLogger(TopBarViewController instance, TaggedLogger logger) {
    instance.logger = logger;
  }

  public static void injectUiState(TopBarViewController instance, UiState uiState) {
    instance.uiState = uiState;
  }

  /**
   * Direct assignment works because this class shares the package with the package-private
   * liveViewState field.
   */
  public static void injectLiveViewState(TopBarViewController instance, LiveViewState liveViewState) {
    instance.liveViewState = liveViewState;
  }
}
