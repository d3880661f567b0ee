/*
 * Fills an ImagerAdapter's two injected fields from providers. injectMembers asks each provider
 * once per call and assigns the logger first, then the height estimator. The static inject methods
 * write the fields directly, so those fields must stay non-private and keep their names.
 */
package com.calredor.sampleapp.live.imager.ui;

import com.calredor.sampleapp.live.imager.sourcing.ImagerHeightEstimator;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagerAdapter_MembersInjector implements MembersInjector<ImagerAdapter> {
  private final Provider<TaggedLogger> loggerProvider;

  private final Provider<ImagerHeightEstimator> imagerHeightEstimatorProvider;

  public ImagerAdapter_MembersInjector(
      Provider<TaggedLogger> loggerProvider,
      Provider<ImagerHeightEstimator> imagerHeightEstimatorProvider) {
    this.loggerProvider = loggerProvider;
    this.imagerHeightEstimatorProvider = imagerHeightEstimatorProvider;
  }

  /**
   * Static factory equivalent to the constructor, returned through the MembersInjector interface.
   */
  public static MembersInjector<ImagerAdapter> create(
      Provider<TaggedLogger> loggerProvider,
      Provider<ImagerHeightEstimator> imagerHeightEstimatorProvider) {
    return new ImagerAdapter_MembersInjector(loggerProvider, imagerHeightEstimatorProvider);
  }

  @Override
  public void injectMembers(ImagerAdapter instance) {
    injectLogger(instance, loggerProvider.get());
    injectImagerHeightEstimator(instance, imagerHeightEstimatorProvider.get());
  }

  public static void injectLogger(ImagerAdapter instance, TaggedLogger logger) {
    instance.logger = logger;
  }

  public static void injectImagerHeightEstimator(
      ImagerAdapter instance, ImagerHeightEstimator imagerHeightEstimator) {
    instance.imagerHeightEstimator = imagerHeightEstimator;
  }
}
