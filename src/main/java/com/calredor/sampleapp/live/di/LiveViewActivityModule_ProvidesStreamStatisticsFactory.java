/*
 * Exposes the module's static StreamStatistics provider through Dagger's Factory interface; the
 * factory holds no state, so create always returns the single instance kept in the lazily
 * initialised holder.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.stream.statistics.StreamStatistics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveViewActivityModule_ProvidesStreamStatisticsFactory implements Factory<StreamStatistics> {
  @Override
  public StreamStatistics get() {
    return providesStreamStatistics();
  }

  public static LiveViewActivityModule_ProvidesStreamStatisticsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StreamStatistics providesStreamStatistics() {
    // A null from the provider throws NullPointerException rather than reaching an injected field.
    return Preconditions.checkNotNull(LiveViewActivityModule.providesStreamStatistics(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final LiveViewActivityModule_ProvidesStreamStatisticsFactory INSTANCE = new LiveViewActivityModule_ProvidesStreamStatisticsFactory();
  }
}
