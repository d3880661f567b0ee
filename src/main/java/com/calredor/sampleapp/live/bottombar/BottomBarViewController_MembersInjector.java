/*
 * Assigns the three injected fields of BottomBarViewController (logger, imagerContainer and
 * liveViewState) from Providers given at creation. injectMembers takes one value from each
 * Provider per call and passes it to the matching static setter, which writes the field directly;
 * the static setters can also be used on their own.
 */
package com.calredor.sampleapp.live.bottombar;

import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BottomBarViewController_MembersInjector implements MembersInjector<BottomBarViewController> {
  private final Provider<TaggedLogger> loggerProvider;

  private final Provider<ImagerContainer> imagerContainerProvider;

  private final Provider<LiveViewState> liveViewStateProvider;

  public BottomBarViewController_MembersInjector(Provider<TaggedLogger> loggerProvider,
      Provider<ImagerContainer> imagerContainerProvider,
      Provider<LiveViewState> liveViewStateProvider) {
    this.loggerProvider = loggerProvider;
    this.imagerContainerProvider = imagerContainerProvider;
    this.liveViewStateProvider = liveViewStateProvider;
  }

  /**
   * Same as the constructor, keeping the provider order logger, imagerContainer, liveViewState.
   */
  public static MembersInjector<BottomBarViewController> create(
      Provider<TaggedLogger> loggerProvider, Provider<ImagerContainer> imagerContainerProvider,
      Provider<LiveViewState> liveViewStateProvider) {
    return new BottomBarViewController_MembersInjector(loggerProvider, imagerContainerProvider, liveViewStateProvider);
  }

  @Override
  public void injectMembers(BottomBarViewController instance) {
    injectLogger(instance, loggerProvider.get());
    injectImagerContainer(instance, imagerContainerProvider.get());
    injectLiveViewState(instance, liveViewStateProvider.get());
  }

  public static void injectLogger(BottomBarViewController instance, TaggedLogger logger) {
    instance.logger = logger;
  }

  public static void injectImagerContainer(BottomBarViewController instance,
      ImagerContainer imagerContainer) {
    instance.imagerContainer = imagerContainer;
  }

  public static void injectLiveViewState(BottomBarViewController instance,
      LiveViewState liveViewState) {
    instance.liveViewState = liveViewState;
  }
}
