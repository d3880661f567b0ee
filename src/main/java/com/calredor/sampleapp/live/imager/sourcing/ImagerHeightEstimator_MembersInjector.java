/*
 * Assigns the UI state field of an ImagerHeightEstimator from a provider, either through
 * injectMembers or through the static injectUiState setter, which writes the package-visible field
 * directly.
 */
package com.calredor.sampleapp.live.imager.sourcing;

import com.calredor.sampleapp.live.uiManager.UiState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagerHeightEstimator_MembersInjector implements MembersInjector<ImagerHeightEstimator> {
  private final Provider<UiState> uiStateProvider;

  public ImagerHeightEstimator_MembersInjector(Provider<UiState> uiStateProvider) {
    this.uiStateProvider = uiStateProvider;
  }

  public static MembersInjector<ImagerHeightEstimator> create(Provider<UiState> uiStateProvider) {
    return new ImagerHeightEstimator_MembersInjector(uiStateProvider);
  }

  @Override
  public void injectMembers(ImagerHeightEstimator instance) {
    // A value is requested from the provider on every call.
    injectUiState(instance, uiStateProvider.get());
  }

  public static void injectUiState(ImagerHeightEstimator instance, UiState uiState) {
    instance.uiState = uiState;
  }
}
