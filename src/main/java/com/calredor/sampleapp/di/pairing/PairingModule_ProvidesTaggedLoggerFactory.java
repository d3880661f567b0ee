/*
 * Adapts PairingModule.providesTaggedLogger to Dagger's Factory interface through a static helper
 * that throws NullPointerException on a null result. Because the module builds a new TaggedLogger
 * on each call, every uncached get() returns a different logger; DaggerPairingGraph adds the
 * caching.
 */
package com.calredor.sampleapp.di.pairing;

import com.smarter.ai.toolbox.TaggedLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PairingModule_ProvidesTaggedLoggerFactory implements Factory<TaggedLogger> {
  private final PairingModule module;

  public PairingModule_ProvidesTaggedLoggerFactory(PairingModule module) {
    this.module = module;
  }

  @Override
  public TaggedLogger get() {
    return providesTaggedLogger(module);
  }

  public static PairingModule_ProvidesTaggedLoggerFactory create(PairingModule module) {
    return new PairingModule_ProvidesTaggedLoggerFactory(module);
  }

  public static TaggedLogger providesTaggedLogger(PairingModule instance) {
    return Preconditions.checkNotNull(instance.providesTaggedLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
