/*
 * Supplies BaseViewHolder's two @Inject fields through Dagger's MembersInjector contract. It keeps
 * a Provider for each dependency, and on injectMembers it takes one value from each and writes it
 * straight into the holder's package-private fields. The static inject methods do the same
 * assignments without needing an instance of this class.
 */
package com.calredor.sampleapp.live.imager.ui.viewholder;

import com.calredor.sampleapp.live.imager.sourcing.ImagerHeightEstimator;
import com.calredor.sampleapp.live.longpressoption.LongPressOption;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseViewHolder_MembersInjector implements MembersInjector<BaseViewHolder> {
  private final Provider<LongPressOption> longPressOptionProvider;

  private final Provider<ImagerHeightEstimator> imagerHeightEstimatorProvider;

  public BaseViewHolder_MembersInjector(
      Provider<LongPressOption> longPressOptionProvider,
      Provider<ImagerHeightEstimator> imagerHeightEstimatorProvider) {
    this.longPressOptionProvider = longPressOptionProvider;
    this.imagerHeightEstimatorProvider = imagerHeightEstimatorProvider;
  }

  public static MembersInjector<BaseViewHolder> create(
      Provider<LongPressOption> longPressOptionProvider,
      Provider<ImagerHeightEstimator> imagerHeightEstimatorProvider) {
    return new BaseViewHolder_MembersInjector(longPressOptionProvider, imagerHeightEstimatorProvider);
  }

  @Override
  public void injectMembers(BaseViewHolder instance) {
    // Each call asks the providers again, so whether separate holders share one LongPressOption or
    // estimator depends on the providers' bindings.
    injectLongPressOption(instance, longPressOptionProvider.get());
    injectImagerHeightEstimator(instance, imagerHeightEstimatorProvider.get());
  }

  /**
   * Works only because the target field is package-private and this class sits in the same
   * package.
   */
  public static void injectLongPressOption(BaseViewHolder instance,
      LongPressOption longPressOption) {
    instance.longPressOption = longPressOption;
  }

  public static void injectImagerHeightEstimator(BaseViewHolder instance,
      ImagerHeightEstimator imagerHeightEstimator) {
    instance.imagerHeightEstimator = imagerHeightEstimator;
  }
}
