/*
 * Dagger members injector for CameraOnboardHalfScreenPresenter that fills in its logger field.
 * injectMembers asks the provider for a TaggedLogger on each call and passes it to injectLogger.
 * injectLogger writes the field directly, so the field must stay reachable from this package.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

import com.smarter.ai.toolbox.TaggedLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraOnboardHalfScreenPresenter_MembersInjector implements MembersInjector<CameraOnboardHalfScreenPresenter> {
  private final Provider<TaggedLogger> loggerProvider;

  public CameraOnboardHalfScreenPresenter_MembersInjector(Provider<TaggedLogger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<CameraOnboardHalfScreenPresenter> create(
      Provider<TaggedLogger> loggerProvider) {
    return new CameraOnboardHalfScreenPresenter_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(CameraOnboardHalfScreenPresenter instance) {
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectLogger(CameraOnboardHalfScreenPresenter instance, TaggedLogger logger) {
    instance.logger = logger;
  }
}
