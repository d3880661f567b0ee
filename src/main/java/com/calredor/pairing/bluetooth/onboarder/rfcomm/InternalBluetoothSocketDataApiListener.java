/*
 * Receives parsed camera signals and input or output errors from a socket reader. A signal comes
 * as a CalreDorCameraSignal with or without attached text, and anything that cannot be read as a
 * known signal goes to onReadUnknownSignal.
 */
package com.calredor.pairing.bluetooth.onboarder.rfcomm;

import android.bluetooth.BluetoothSocket;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;

/**
 * What BluetoothSocketDataApi reads from the camera; called on its reader thread, or on the
 * writer's thread for a failed write.
 */
interface InternalBluetoothSocketDataApiListener {

    void onInputOutputError(BluetoothSocket bluetoothSocket);

    void onReadSignal(CalreDorCameraSignal signal);

    /**
     * A signal that came with data, e.g. the camera's reason for a failed pairing.
     */
    void onReadSignal(CalreDorCameraSignal signal, String data);

    void onReadUnknownSignal();
}
