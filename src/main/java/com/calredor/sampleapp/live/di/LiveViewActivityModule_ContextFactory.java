/*
 * Adapts the module's context method to Dagger's Factory interface, so the component can supply a
 * Context; get delegates to the static context helper.
 */
package com.calredor.sampleapp.live.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveViewActivityModule_ContextFactory implements Factory<Context> {
  private final LiveViewActivityModule module;

  public LiveViewActivityModule_ContextFactory(LiveViewActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return context(module);
  }

  public static LiveViewActivityModule_ContextFactory create(LiveViewActivityModule module) {
    return new LiveViewActivityModule_ContextFactory(module);
  }

  public static Context context(LiveViewActivityModule instance) {
    // If the module returns null, this throws NullPointerException with the message below instead
    // of injecting null.
    return Preconditions.checkNotNull(instance.context(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
