/*
 * Supplies the pairing graph's logger and Bluetooth adapter; both are pairing-scoped, so each
 * graph instance calls these methods at most once.
 */
package com.calredor.sampleapp.di.pairing;

import android.bluetooth.BluetoothAdapter;

import com.smarter.ai.toolbox.TaggedLogger;

import dagger.Provides;

@dagger.Module
public class PairingModule {

    @PairingScope
    @Provides
    public TaggedLogger providesTaggedLogger() {
        return new TaggedLogger("cameraPairingLog");
    }

    @PairingScope
    @Provides
    public BluetoothAdapter provideBluetoothAdapter() {
        // Returns null on devices without Bluetooth, which the factory's non-null check then
        // rejects.
        return BluetoothAdapter.getDefaultAdapter();
    }

}
