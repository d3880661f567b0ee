/*
 * Wraps ViewHolderModule's static LongPressOption provider as a Dagger Factory; create returns one
 * shared factory from a lazily initialised holder.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.longpressoption.LongPressOption;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewHolderModule_ProvidesLongPressOptionFactory implements Factory<LongPressOption> {
  @Override
  public LongPressOption get() {
    return providesLongPressOption();
  }

  public static ViewHolderModule_ProvidesLongPressOptionFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LongPressOption providesLongPressOption() {
    // Each call builds a new LongPressOption through the provider; a single shared instance comes
    // from the component's @Singleton scoping of this binding, not from this factory.
    return Preconditions.checkNotNull(ViewHolderModule.providesLongPressOption(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final ViewHolderModule_ProvidesLongPressOptionFactory INSTANCE = new ViewHolderModule_ProvidesLongPressOptionFactory();
  }
}
