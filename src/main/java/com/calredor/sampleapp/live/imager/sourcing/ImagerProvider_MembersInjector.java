/*
 * Assigns the logger, imager container, UI state, live-view state and context fields of an
 * ImagerProvider from providers held since construction. injectMembers takes a value from each
 * provider in that order and writes it through the matching static setter. ImagerProvider_Factory
 * calls the same setters after building an instance, so both paths set the fields the same way.
 */
package com.calredor.sampleapp.live.imager.sourcing;

import android.content.Context;

import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.uiManager.UiState;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagerProvider_MembersInjector implements MembersInjector<ImagerProvider> {
  private final Provider<TaggedLogger> loggerProvider;

  private final Provider<ImagerContainer> imagerContainerProvider;

  private final Provider<UiState> uiStateProvider;

  private final Provider<LiveViewState> liveViewStateProvider;

  private final Provider<Context> contextProvider;

  /**
   * The providers are stored without any check, so a null provider fails only when injectMembers
   * calls get on it.
   */
  public ImagerProvider_MembersInjector(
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

  public static MembersInjector<ImagerProvider> create(
      Provider<TaggedLogger> loggerProvider,
      Provider<ImagerContainer> imagerContainerProvider,
      Provider<UiState> uiStateProvider,
      Provider<LiveViewState> liveViewStateProvider,
      Provider<Context> contextProvider) {
    return new ImagerProvider_MembersInjector(
        loggerProvider,
        imagerContainerProvider,
        uiStateProvider,
        liveViewStateProvider,
        contextProvider);
  }

  /**
   * Every call requests values from the providers again, so injecting the same instance twice
   * replaces its fields with whatever the providers return then.
   */
  @Override
  public void injectMembers(ImagerProvider instance) {
    injectLogger(instance, loggerProvider.get());
    injectImagerContainer(instance, imagerContainerProvider.get());
    injectUiState(instance, uiStateProvider.get());
    injectLiveViewState(instance, liveViewStateProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * The setters write package-visible fields directly, so they work only while ImagerProvider
   * keeps those fields non-private and stays in this package.
   */
  public static void injectLogger(ImagerProvider instance, TaggedLogger logger) {
    instance.logger = logger;
  }

  public static void injectImagerContainer(
      ImagerProvider instance, ImagerContainer imagerContainer) {
    instance.imagerContainer = imagerContainer;
  }

  public static void injectUiState(ImagerProvider instance, UiState uiState) {
    instance.uiState = uiState;
  }

  public static void injectLiveViewState(
      ImagerProvider instance, LiveViewState liveViewState) {
    instance.liveViewState = liveViewState;
  }

  /**
   * Whether this context is an Activity decides if ImagerProvider can finish the screen when no
   * stream is left.
   */
  public static void injectContext(ImagerProvider instance, Context context) {
    instance.context = context;
  }
}
