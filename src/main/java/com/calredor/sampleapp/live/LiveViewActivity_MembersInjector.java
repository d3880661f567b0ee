/*
 * Fills five fields of LiveViewActivity: injectMembers pulls one value from each stored provider
 * and assigns it straight into the matching field, in the order logger, imager provider, view
 * state, imager container, stream command. The static inject methods each do a single assignment,
 * so a component can set fields without building this object, as DaggerPairingGraph does with the
 * cameralist helpers. Because the fields are assigned directly, they must stay non-private and the
 * activity must stay in this package.
 */
package com.calredor.sampleapp.live;

import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.calredor.sampleapp.live.imager.sourcing.ImagerProvider;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.stream.LiveViewStreamCommand;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveViewActivity_MembersInjector implements MembersInjector<LiveViewActivity> {
  /**
   * Providers are kept instead of values, so each injectMembers call asks them again; whether the
   * same object comes back depends on each provider's scoping.
   */
  private final Provider<TaggedLogger> loggerProvider;

  private final Provider<ImagerProvider> imagerProvider;

  private final Provider<LiveViewState> liveViewStateProvider;

  private final Provider<ImagerContainer> imagerContainerProvider;

  private final Provider<LiveViewStreamCommand> liveViewStreamCommandProvider;

  public LiveViewActivity_MembersInjector(
      Provider<TaggedLogger> loggerProvider,
      Provider<ImagerProvider> imagerProvider,
      Provider<LiveViewState> liveViewStateProvider,
      Provider<ImagerContainer> imagerContainerProvider,
      Provider<LiveViewStreamCommand> liveViewStreamCommandProvider) {
    this.loggerProvider = loggerProvider;
    this.imagerProvider = imagerProvider;
    this.liveViewStateProvider = liveViewStateProvider;
    this.imagerContainerProvider = imagerContainerProvider;
    this.liveViewStreamCommandProvider = liveViewStreamCommandProvider;
  }

  public static MembersInjector<LiveViewActivity> create(
      Provider<TaggedLogger> loggerProvider,
      Provider<ImagerProvider> imagerProvider,
      Provider<LiveViewState> liveViewStateProvider,
      Provider<ImagerContainer> imagerContainerProvider,
      Provider<LiveViewStreamCommand> liveViewStreamCommandProvider) {
    return new LiveViewActivity_MembersInjector(
        loggerProvider,
        imagerProvider,
        liveViewStateProvider,
        imagerContainerProvider,
        liveViewStreamCommandProvider);
  }

  /**
   * Calling this twice on one activity overwrites all five fields with whatever the providers
   * return next; a provider that throws stops the remaining assignments.
   */
  @Override
  public void injectMembers(LiveViewActivity instance) {
    injectLogger(instance, loggerProvider.get());
    injectImagerProvider(instance, imagerProvider.get());
    injectLiveViewState(instance, liveViewStateProvider.get());
    injectImagerContainer(instance, imagerContainerProvider.get());
    injectLiveViewStreamCommand(instance, liveViewStreamCommandProvider.get());
  }

  /**
   * Public static so a component can set this one field directly; a null value is assigned as
   * given, with no check.
   */
  public static void injectLogger(LiveViewActivity instance, TaggedLogger logger) {
    instance.logger = logger;
  }

  public static void injectImagerProvider(LiveViewActivity instance, ImagerProvider imagerProvider) {
    instance.imagerProvider = imagerProvider;
  }

  public static void injectLiveViewState(LiveViewActivity instance, LiveViewState liveViewState) {
    instance.liveViewState = liveViewState;
  }

  public static void injectImagerContainer(LiveViewActivity instance, ImagerContainer imagerContainer) {
    instance.imagerContainer = imagerContainer;
  }

  public static void injectLiveViewStreamCommand(
      LiveViewActivity instance, LiveViewStreamCommand liveViewStreamCommand) {
    instance.liveViewStreamCommand = liveViewStreamCommand;
  }
}
