/*
 * Turns the module's static StreamPulseController provider into a Dagger Factory, so the component
 * can ask for a controller; create hands back one shared, stateless factory from a holder class
 * loaded on first use.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.util.StreamPulseController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveViewActivityModule_ProvidesStreamPulseControllerFactory implements Factory<StreamPulseController> {
  @Override
  public StreamPulseController get() {
    return providesStreamPulseController();
  }

  public static LiveViewActivityModule_ProvidesStreamPulseControllerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StreamPulseController providesStreamPulseController() {
    // Calls the provider on every get; a null return fails with NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(LiveViewActivityModule.providesStreamPulseController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final LiveViewActivityModule_ProvidesStreamPulseControllerFactory INSTANCE = new LiveViewActivityModule_ProvidesStreamPulseControllerFactory();
  }
}
