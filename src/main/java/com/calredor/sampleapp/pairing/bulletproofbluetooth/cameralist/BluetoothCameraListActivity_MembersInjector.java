/*
 * Injector that fills the activity's cameraListPageState and logger fields from two providers.
 * create wraps the providers in a new injector; injectMembers asks each provider once per call,
 * state first and then logger, and hands the values to the static setters, which can also be
 * called directly with ready values.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist;

import com.smarter.ai.toolbox.TaggedLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "cast",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BluetoothCameraListActivity_MembersInjector implements MembersInjector<BluetoothCameraListActivity> {
  private final Provider<CameraListPageState> cameraListPageStateProvider;

  private final Provider<TaggedLogger> loggerProvider;

  public BluetoothCameraListActivity_MembersInjector(
      Provider<CameraListPageState> cameraListPageStateProvider,
      Provider<TaggedLogger> loggerProvider) {
    this.cameraListPageStateProvider = cameraListPageStateProvider;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<BluetoothCameraListActivity> create(
      Provider<CameraListPageState> cameraListPageStateProvider,
      Provider<TaggedLogger> loggerProvider) {
    return new BluetoothCameraListActivity_MembersInjector(cameraListPageStateProvider, loggerProvider);
  }

  @Override
  public void injectMembers(BluetoothCameraListActivity instance) {
    injectCameraListPageState(instance, cameraListPageStateProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectCameraListPageState(BluetoothCameraListActivity instance,
      CameraListPageState cameraListPageState) {
    // Assigns the field directly, so the field must be visible to this class within the same
    // package.
    instance.cameraListPageState = cameraListPageState;
  }

  public static void injectLogger(BluetoothCameraListActivity instance, TaggedLogger logger) {
    instance.logger = logger;
  }
}
