/*
 * Exposes the logger binding the same way: get() and the static providesTaggedLogger both ask the
 * module, which builds a new logger on each call, and a null result is rejected.
 * DaggerOnboardGraph calls the static method directly on every injection.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.di;

import com.smarter.ai.toolbox.TaggedLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OnboardModule_ProvidesTaggedLoggerFactory implements Factory<TaggedLogger> {
  private final OnboardModule module;

  public OnboardModule_ProvidesTaggedLoggerFactory(OnboardModule module) {
    this.module = module;
  }

  @Override
  public TaggedLogger  get() {
    return providesTaggedLogger(module);
  }

  public static OnboardModule_ProvidesTaggedLoggerFactory create(OnboardModule module) {
    return new OnboardModule_ProvidesTaggedLoggerFactory(module);
  }

  public static TaggedLogger providesTaggedLogger(OnboardModule instance) {
    return Preconditions.checkNotNull(instance.providesTaggedLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
