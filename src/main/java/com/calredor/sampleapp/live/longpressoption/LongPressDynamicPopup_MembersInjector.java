/*
 * Fills the four injected fields of a LongPressDynamicPopup (imager container, live view state,
 * context and logger) from stored providers. injectMembers reads each provider once per call, in
 * that order, and writes the values through the static setters, which can also be used one at a
 * time. The popup's constructor needs the context field right after injection to inflate its
 * layout.
 */
package com.calredor.sampleapp.live.longpressoption;

import android.content.Context;

import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LongPressDynamicPopup_MembersInjector implements MembersInjector<LongPressDynamicPopup> {
  private final Provider<ImagerContainer> imagerContainerProvider;

  private final Provider<LiveViewState> liveViewStateProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TaggedLogger> loggerProvider;

  /**
   * Providers are stored as given and resolved only when injectMembers runs.
   */
  public LongPressDynamicPopup_MembersInjector(Provider<ImagerContainer> imagerContainerProvider,
      Provider<LiveViewState> liveViewStateProvider, Provider<Context> contextProvider,
      Provider<TaggedLogger> loggerProvider) {
    this.imagerContainerProvider = imagerContainerProvider;
    this.liveViewStateProvider = liveViewStateProvider;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Static factory equivalent to the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<LongPressDynamicPopup> create(
      Provider<ImagerContainer> imagerContainerProvider,
      Provider<LiveViewState> liveViewStateProvider, Provider<Context> contextProvider,
      Provider<TaggedLogger> loggerProvider) {
    return new LongPressDynamicPopup_MembersInjector(imagerContainerProvider, liveViewStateProvider, contextProvider, loggerProvider);
  }

  @Override
  public void injectMembers(LongPressDynamicPopup instance) {
    injectImagerContainer(instance, imagerContainerProvider.get());
    injectLiveViewState(instance, liveViewStateProvider.get());
    injectContext(instance, contextProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectImagerContainer(LongPressDynamicPopup instance,
      ImagerContainer imagerContainer) {
    instance.imagerContainer = imagerContainer;
  }

  public static void injectLiveViewState(LongPressDynamicPopup instance,
      LiveViewState liveViewState) {
    instance.liveViewState = liveViewState;
  }

  /**
   * Direct field write with no checks; the popup's constructor casts this value to
   * LiveViewActivity, so a Context of another type fails there.
   */
  public static void injectContext(LongPressDynamicPopup instance, Context context) {
    instance.context = context;
  }

  public static void injectLogger(LongPressDynamicPopup instance, TaggedLogger logger) {
    instance.logger = logger;
  }
}
