/*
 * Builds the Bluetooth camera list's view model with the BluetoothMode it was given, for a
 * ViewModelProvider to call.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calredor.sampleapp.pairing.bulletproofbluetooth.BluetoothMode

/**
 * The mode is passed unchanged to every view model this factory creates. The provider calls create
 * only when it has no view model of that class stored yet.
 */
class BluetoothCameraListViewModelFactory(
    private var bluetoothMode: BluetoothMode
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always returns BluetoothCameraListViewModel whatever modelClass asks for; the unchecked
        // cast relies on the caller requesting that type.
        @Suppress("UNCHECKED_CAST")
        return BluetoothCameraListViewModel(bluetoothMode) as T
    }
}
