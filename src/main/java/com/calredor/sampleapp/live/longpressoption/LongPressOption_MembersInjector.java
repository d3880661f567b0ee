/*
 * Fills the logger and imager container fields of a LongPressOption from two stored providers,
 * reading each once per injectMembers call, logger first. create is a static factory that matches
 * the constructor, and the static setters write the package-visible fields directly.
 */
package com.calredor.sampleapp.live.longpressoption;

import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LongPressOption_MembersInjector implements MembersInjector<LongPressOption> {
  private final Provider<TaggedLogger> loggerProvider;

  private final Provider<ImagerContainer> imagerContainerProvider;

  public LongPressOption_MembersInjector(Provider<TaggedLogger> loggerProvider,
      Provider<ImagerContainer> imagerContainerProvider) {
    this.loggerProvider = loggerProvider;
    this.imagerContainerProvider = imagerContainerProvider;
  }

  public static MembersInjector<LongPressOption> create(Provider<TaggedLogger> loggerProvider,
      Provider<ImagerContainer> imagerContainerProvider) {
    return new LongPressOption_MembersInjector(loggerProvider, imagerContainerProvider);
  }

  @Override
  public void injectMembers(LongPressOption instance) {
    injectLogger(instance, loggerProvider.get());
    injectImagerContainer(instance, imagerContainerProvider.get());
  }

  public static void injectLogger(LongPressOption instance, TaggedLogger logger) {
    instance.logger = logger;
  }

  public static void injectImagerContainer(LongPressOption instance,
      ImagerContainer imagerContainer) {
    instance.imagerContainer = imagerContainer;
  }
}
