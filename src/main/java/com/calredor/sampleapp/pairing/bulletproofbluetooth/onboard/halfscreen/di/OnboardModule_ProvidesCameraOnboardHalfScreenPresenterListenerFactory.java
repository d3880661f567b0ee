/*
 * Exposes OnboardModule's listener binding through the Factory interface. An instance made with
 * create() keeps the module, and each get() calls the static helper. The helper asks the module
 * for the listener and throws a NullPointerException with a fixed message if the result is null.
 * Callers that already hold a module can call the static helper directly without building a
 * factory.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.di;

import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenPresenterListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OnboardModule_ProvidesCameraOnboardHalfScreenPresenterListenerFactory implements Factory<CameraOnboardHalfScreenPresenterListener> {
  private final OnboardModule module;

  public OnboardModule_ProvidesCameraOnboardHalfScreenPresenterListenerFactory(OnboardModule module) {
    this.module = module;
  }

  @Override
  public CameraOnboardHalfScreenPresenterListener get() {
    return providesCameraOnboardHalfScreenPresenterListener(module);
  }

  public static OnboardModule_ProvidesCameraOnboardHalfScreenPresenterListenerFactory create(
      OnboardModule module) {
    return new OnboardModule_ProvidesCameraOnboardHalfScreenPresenterListenerFactory(module);
  }

  public static CameraOnboardHalfScreenPresenterListener providesCameraOnboardHalfScreenPresenterListener(
      OnboardModule instance) {
    // The check covers a listener that was null when the module was constructed, since the module
    // returns it unchanged.
    return Preconditions.checkNotNull(instance.providesCameraOnboardHalfScreenPresenterListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
