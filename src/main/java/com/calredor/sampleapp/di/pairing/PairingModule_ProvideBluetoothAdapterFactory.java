/*
 * Adapts PairingModule.provideBluetoothAdapter to Dagger's Factory interface: get() delegates to
 * the static helper, which calls the module and throws NullPointerException if it returns null. On
 * its own this factory caches nothing; DaggerPairingGraph wraps it in a caching provider, so the
 * module method runs once per graph.
 */
package com.calredor.sampleapp.di.pairing;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PairingModule_ProvideBluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  private final PairingModule module;

  public PairingModule_ProvideBluetoothAdapterFactory(PairingModule module) {
    this.module = module;
  }

  @Override
  public BluetoothAdapter get() {
    return provideBluetoothAdapter(module);
  }

  public static PairingModule_ProvideBluetoothAdapterFactory create(PairingModule module) {
    return new PairingModule_ProvideBluetoothAdapterFactory(module);
  }

  public static BluetoothAdapter provideBluetoothAdapter(PairingModule instance) {
    return Preconditions.checkNotNull(instance.provideBluetoothAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
