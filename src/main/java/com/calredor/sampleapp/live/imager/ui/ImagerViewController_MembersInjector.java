/*
 * Fills an ImagerViewController's five injected fields from providers. injectMembers asks each
 * provider once per call and assigns them in a fixed order: container, UI state, height estimator,
 * live-view state, then long-press option. The static inject methods write the fields directly, so
 * those fields must stay non-private and keep their names. The controller's constructor reads
 * uiState and longPressOption right after its injection call, so both must be set by then.
 */
package com.calredor.sampleapp.live.imager.ui;

import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.calredor.sampleapp.live.imager.sourcing.ImagerHeightEstimator;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.longpressoption.LongPressOption;
import com.calredor.sampleapp.live.uiManager.UiState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagerViewController_MembersInjector implements MembersInjector<ImagerViewController> {
  private final Provider<ImagerContainer> imagerContainerProvider;

  private final Provider<UiState> uiStateProvider;

  private final Provider<ImagerHeightEstimator> imagerHeightEstimatorProvider;

  private final Provider<LiveViewState> liveViewStateProvider;

  private final Provider<LongPressOption> longPressOptionProvider;

  public ImagerViewController_MembersInjector(
      Provider<ImagerContainer> imagerContainerProvider,
      Provider<UiState> uiStateProvider,
      Provider<ImagerHeightEstimator> imagerHeightEstimatorProvider,
      Provider<LiveViewState> liveViewStateProvider,
      Provider<LongPressOption> longPressOptionProvider) {
    this.imagerContainerProvider = imagerContainerProvider;
    this.uiStateProvider = uiStateProvider;
    this.imagerHeightEstimatorProvider = imagerHeightEstimatorProvider;
    this.liveViewStateProvider = liveViewStateProvider;
    this.longPressOptionProvider = longPressOptionProvider;
  }

  /**
   * Static factory equivalent to the constructor, returned through the MembersInjector interface.
   */
  public static MembersInjector<ImagerViewController> create(
      Provider<ImagerContainer> imagerContainerProvider,
      Provider<UiState> uiStateProvider,
      Provider<ImagerHeightEstimator> imagerHeightEstimatorProvider,
      Provider<LiveViewState> liveViewStateProvider,
      Provider<LongPressOption> longPressOptionProvider) {
    return new ImagerViewController_MembersInjector(imagerContainerProvider, uiStateProvider, imagerHeightEstimatorProvider, liveViewStateProvider, longPressOptionProvider);
  }

  @Override
  public void injectMembers(ImagerViewController instance) {
    injectImagerContainer(instance, imagerContainerProvider.get());
    injectUiState(instance, uiStateProvider.get());
    injectImagerHeightEstimator(instance, imagerHeightEstimatorProvider.get());
    injectLiveViewState(instance, liveViewStateProvider.get());
    injectLongPressOption(instance, longPressOptionProvider.get());
  }

  /**
   * Each static setter assigns exactly one field and can be called on its own, without any
   * provider.
   */
  public static void injectImagerContainer(ImagerViewController instance,
      ImagerContainer imagerContainer) {
    instance.imagerContainer = imagerContainer;
  }

  public static void injectUiState(ImagerViewController instance, UiState uiState) {
    instance.uiState = uiState;
  }

  public static void injectImagerHeightEstimator(ImagerViewController instance,
      ImagerHeightEstimator imagerHeightEstimator) {
    instance.imagerHeightEstimator = imagerHeightEstimator;
  }

  public static void injectLiveViewState(ImagerViewController instance,
      LiveViewState liveViewState) {
    instance.liveViewState = liveViewState;
  }

  public static void injectLongPressOption(ImagerViewController instance,
      LongPressOption longPressOption) {
    instance.longPressOption = longPressOption;
  }
}
