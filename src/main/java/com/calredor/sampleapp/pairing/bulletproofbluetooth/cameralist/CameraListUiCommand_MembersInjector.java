/*
 * Fills the logger, page state and Bluetooth adapter fields of an existing CameraListUiCommand
 * through Dagger's MembersInjector. The providers are kept from construction. injectMembers pulls
 * one value from each provider and passes it to a static setter that assigns the field directly.
 * Those setters can also be called on their own.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist;

import android.bluetooth.BluetoothAdapter;

import com.smarter.ai.toolbox.TaggedLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraListUiCommand_MembersInjector implements MembersInjector<CameraListUiCommand> {
  private final Provider<TaggedLogger> loggerProvider;

  private final Provider<CameraListPageState> stateProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  public CameraListUiCommand_MembersInjector(Provider<TaggedLogger> loggerProvider,
      Provider<CameraListPageState> stateProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.loggerProvider = loggerProvider;
    this.stateProvider = stateProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  /**
   * Only wraps the providers; nothing is fetched until injection.
   */
  public static MembersInjector<CameraListUiCommand> create(Provider<TaggedLogger> loggerProvider,
      Provider<CameraListPageState> stateProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new CameraListUiCommand_MembersInjector(loggerProvider, stateProvider, bluetoothAdapterProvider);
  }

  @Override
  public void injectMembers(CameraListUiCommand instance) {
    // Providers are read only here, once each per call, in the order logger, state, adapter.
    injectLogger(instance, loggerProvider.get());
    injectState(instance, stateProvider.get());
    injectBluetoothAdapter(instance, bluetoothAdapterProvider.get());
  }

  /**
   * Assigns the field from another class, so that field cannot be private.
   */
  public static void injectLogger(CameraListUiCommand instance, TaggedLogger logger) {
    instance.logger = logger;
  }

  public static void injectState(CameraListUiCommand instance, CameraListPageState state) {
    instance.state = state;
  }

  public static void injectBluetoothAdapter(CameraListUiCommand instance,
      BluetoothAdapter bluetoothAdapter) {
    instance.bluetoothAdapter = bluetoothAdapter;
  }
}
