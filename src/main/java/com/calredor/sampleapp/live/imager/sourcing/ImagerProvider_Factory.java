/*
 * Creates ImagerProvider instances for the dependency graph. get builds one with the no-argument
 * constructor, which itself requests injection from the live-view graph. It then assigns the
 * logger, container, UI state, live-view state and context from this factory's five providers,
 * through the static setters of ImagerProvider_MembersInjector.
 */
package com.calredor.sampleapp.live.imager.sourcing;

import android.content.Context;

import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.uiManager.UiState;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImagerProvider_Factory implements Factory<ImagerProvider> {
  private final Provider<TaggedLogger> loggerProvider;

  private final Provider<ImagerContainer> imagerContainerProvider;

  private final Provider<UiState> uiStateProvider;

  private final Provider<LiveViewState> liveViewStateProvider;

  private final Provider<Context> contextProvider;

  public ImagerProvider_Factory(
      Provider<TaggedLogger> loggerProvider,
      Provider<ImagerContainer> imagerContainerProvider,
      Provider<UiState> uiStateProvider,
      Provider<LiveViewState> liveViewStateProvider,
      Provider<Context> contextProvider) {
    this.loggerProvider = loggerProvider;
    this.imagerContainerProvider = imagerContainerProvider;
    this.uiStateProvider = uiStateProvider;
    this.liveViewStateProvider = liveViewStateProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImagerProvider get() {
    ImagerProvider instance = new ImagerProvider();
    // Each get asks every provider again, and these values overwrite whatever the constructor's
    // own injection put in the same fields.
    ImagerProvider_MembersInjector.injectLogger(instance, loggerProvider.get());
    ImagerProvider_MembersInjector.injectImagerContainer(instance, imagerContainerProvider.get());
    ImagerProvider_MembersInjector.injectUiState(instance, uiStateProvider.get());
    ImagerProvider_MembersInjector.injectLiveViewState(instance, liveViewStateProvider.get());
    ImagerProvider_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Static helper that takes the providers in the same order as the constructor.
   */
  public static ImagerProvider_Factory create(
      Provider<TaggedLogger> loggerProvider,
      Provider<ImagerContainer> imagerContainerProvider,
      Provider<UiState> uiStateProvider,
      Provider<LiveViewState> liveViewStateProvider,
      Provider<Context> contextProvider) {
    return new ImagerProvider_Factory(
        loggerProvider,
        imagerContainerProvider,
        uiStateProvider,
        liveViewStateProvider,
        contextProvider);
  }

  /**
   * Builds an instance without any field assignment from this factory, so it holds only what the
   * constructor itself injects.
   */
  public static ImagerProvider newInstance() {
    return new ImagerProvider();
  }
}
