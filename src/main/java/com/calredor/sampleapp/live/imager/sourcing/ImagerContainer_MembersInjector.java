/*
 * Fills the UI state, logger, live-view stream command and live-view state fields of an
 * ImagerContainer from providers given at construction. injectMembers takes one value from each
 * provider and assigns it through the matching static setter. Callers can also use those setters
 * to set a single field.
 */
package com.calredor.sampleapp.live.imager.sourcing;

import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.stream.LiveViewStreamCommand;
import com.calredor.sampleapp.live.uiManager.UiState;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagerContainer_MembersInjector implements MembersInjector<ImagerContainer> {
  private final Provider<UiState> uiStateProvider;

  private final Provider<TaggedLogger> loggerProvider;

  private final Provider<LiveViewStreamCommand> liveViewStreamCommandProvider;

  private final Provider<LiveViewState> liveViewStateProvider;

  /**
   * The providers are stored without any check, so a null provider fails only later, when
   * injectMembers calls get on it.
   */
  public ImagerContainer_MembersInjector(Provider<UiState> uiStateProvider,
      Provider<TaggedLogger> loggerProvider,
      Provider<LiveViewStreamCommand> liveViewStreamCommandProvider,
      Provider<LiveViewState> liveViewStateProvider) {
    this.uiStateProvider = uiStateProvider;
    this.loggerProvider = loggerProvider;
    this.liveViewStreamCommandProvider = liveViewStreamCommandProvider;
    this.liveViewStateProvider = liveViewStateProvider;
  }

  /**
   * Static entry point with the same parameter order as the constructor, returning the injector as
   * the MembersInjector interface type.
   */
  public static MembersInjector<ImagerContainer> create(Provider<UiState> uiStateProvider,
      Provider<TaggedLogger> loggerProvider,
      Provider<LiveViewStreamCommand> liveViewStreamCommandProvider,
      Provider<LiveViewState> liveViewStateProvider) {
    return new ImagerContainer_MembersInjector(
        uiStateProvider, loggerProvider, liveViewStreamCommandProvider, liveViewStateProvider);
  }

  /**
   * Each call asks every provider for a value at that moment, in the order UI state, logger,
   * stream command, live-view state. Whether the container gets shared or new objects depends on
   * how those providers are bound.
   */
  @Override
  public void injectMembers(ImagerContainer instance) {
    injectUiState(instance, uiStateProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectLiveViewStreamCommand(instance, liveViewStreamCommandProvider.get());
    injectLiveViewState(instance, liveViewStateProvider.get());
  }

  /**
   * The static setters write the container's fields directly, which works only while those fields
   * stay non-private and this class stays in the same package.
   */
  public static void injectUiState(ImagerContainer instance, UiState uiState) {
    instance.uiState = uiState;
  }

  public static void injectLogger(ImagerContainer instance, TaggedLogger logger) {
    instance.logger = logger;
  }

  public static void injectLiveViewStreamCommand(
      ImagerContainer instance, LiveViewStreamCommand liveViewStreamCommand) {
    instance.liveViewStreamCommand = liveViewStreamCommand;
  }

  public static void injectLiveViewState(
      ImagerContainer instance, LiveViewState liveViewState) {
    instance.liveViewState = liveViewState;
  }
}
