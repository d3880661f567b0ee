/*
 * Sets the logger field of an existing CameraOnboardHalfScreenActivity through Dagger's
 * MembersInjector, holding one provider and reading it on each injectMembers call.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

import com.smarter.ai.toolbox.TaggedLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraOnboardHalfScreenActivity_MembersInjector implements MembersInjector<CameraOnboardHalfScreenActivity> {
  private final Provider<TaggedLogger> loggerProvider;

  public CameraOnboardHalfScreenActivity_MembersInjector(Provider<TaggedLogger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<CameraOnboardHalfScreenActivity> create(
      Provider<TaggedLogger> loggerProvider) {
    return new CameraOnboardHalfScreenActivity_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(CameraOnboardHalfScreenActivity instance) {
    // get() runs once per injection, so the provider decides whether instances share one logger.
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectLogger(CameraOnboardHalfScreenActivity instance, TaggedLogger logger) {
    instance.logger = logger;
  }
}
