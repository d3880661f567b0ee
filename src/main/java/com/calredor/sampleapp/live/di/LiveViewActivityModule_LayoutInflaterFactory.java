/*
 * Adapts the module's layoutInflater method to Dagger's Factory interface, so the component can
 * supply a LayoutInflater; get delegates to the static helper, which calls the module instance
 * held in the field.
 */
package com.calredor.sampleapp.live.di;

import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveViewActivityModule_LayoutInflaterFactory implements Factory<LayoutInflater> {
  private final LiveViewActivityModule module;

  public LiveViewActivityModule_LayoutInflaterFactory(LiveViewActivityModule module) {
    this.module = module;
  }

  @Override
  public LayoutInflater get() {
    return layoutInflater(module);
  }

  public static LiveViewActivityModule_LayoutInflaterFactory create(LiveViewActivityModule module) {
    return new LiveViewActivityModule_LayoutInflaterFactory(module);
  }

  public static LayoutInflater layoutInflater(LiveViewActivityModule instance) {
    // If the module returns null, this throws NullPointerException with this message instead of
    // injecting null.
    return Preconditions.checkNotNull(instance.layoutInflater(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
