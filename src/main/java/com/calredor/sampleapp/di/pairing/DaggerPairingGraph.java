/*
 * Builds the pairing object graph. At construction it wraps each binding in a caching provider, so
 * one graph hands the same CameraListPageState, TaggedLogger and BluetoothAdapter to every target
 * it injects. A BluetoothCameraListActivity and a CameraListUiCommand injected from the same graph
 * therefore share page state and logger. Fields are written through each target's member-injector
 * helpers, and a second graph instance yields its own separate objects.
 */
package com.calredor.sampleapp.di.pairing;

import android.bluetooth.BluetoothAdapter;

import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.BluetoothCameraListActivity;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.BluetoothCameraListActivity_MembersInjector;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.CameraListPageState;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.CameraListPageState_Factory;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.CameraListUiCommand;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.CameraListUiCommand_MembersInjector;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPairingGraph implements PairingGraph {
  /**
   * Cached for this graph's lifetime, so the activity and the UI command end up holding one shared
   * state object.
   */
  private Provider<CameraListPageState> cameraListPageStateProvider;

  private Provider<TaggedLogger> providesTaggedLoggerProvider;

  private Provider<BluetoothAdapter> provideBluetoothAdapterProvider;

  private DaggerPairingGraph(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static PairingGraph create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck memoizes the first get() result under a lock; without it each injection would
    // receive a freshly created object.
    this.cameraListPageStateProvider = DoubleCheck.provider(CameraListPageState_Factory.create());
    // Both module-backed providers read builder.pairingModule, which build() has already set to a
    // non-null value before this runs.
    this.providesTaggedLoggerProvider =
        DoubleCheck.provider(
            PairingModule_ProvidesTaggedLoggerFactory.create(builder.pairingModule));
    this.provideBluetoothAdapterProvider =
        DoubleCheck.provider(
            PairingModule_ProvideBluetoothAdapterFactory.create(builder.pairingModule));
  }

  @Override
  public void inject(BluetoothCameraListActivity bluetoothCameraListActivity) {
    injectBluetoothCameraListActivity(bluetoothCameraListActivity);
  }

  @Override
  public void inject(CameraListUiCommand cameraListUiCommand) {
    injectCameraListUiCommand(cameraListUiCommand);
  }

  /**
   * The activity receives only the page state and the logger; the Bluetooth adapter goes to the UI
   * command alone.
   */
  private BluetoothCameraListActivity injectBluetoothCameraListActivity(
      BluetoothCameraListActivity instance) {
    BluetoothCameraListActivity_MembersInjector.injectCameraListPageState(
        instance, cameraListPageStateProvider.get());
    BluetoothCameraListActivity_MembersInjector.injectLogger(
        instance, providesTaggedLoggerProvider.get());
    return instance;
  }

  private CameraListUiCommand injectCameraListUiCommand(CameraListUiCommand instance) {
    CameraListUiCommand_MembersInjector.injectLogger(instance, providesTaggedLoggerProvider.get());
    CameraListUiCommand_MembersInjector.injectState(instance, cameraListPageStateProvider.get());
    // On a device without Bluetooth, getDefaultAdapter returns null, so the adapter factory throws
    // NullPointerException here and the command is left partly injected.
    CameraListUiCommand_MembersInjector.injectBluetoothAdapter(
        instance, provideBluetoothAdapterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PairingModule pairingModule;

    private Builder() {
    }

    /**
     * A null argument throws NullPointerException at once rather than at build time.
     */
    public Builder pairingModule(PairingModule pairingModule) {
      this.pairingModule = Preconditions.checkNotNull(pairingModule);
      return this;
    }

    public PairingGraph build() {
      // Falls back to a default PairingModule when none was supplied, which is why create() needs
      // no arguments.
      if (pairingModule == null) {
        this.pairingModule = new PairingModule();
      }
      return new DaggerPairingGraph(this);
    }
  }
}
