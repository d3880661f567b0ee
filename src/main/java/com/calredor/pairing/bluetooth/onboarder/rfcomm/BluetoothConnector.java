/*
 * Owns at most one RFCOMM socket to a camera and reports to its listener: onConnected or
 * onConnectionFailed from the connect thread, and onDisconnect from the thread that calls
 * disconnect().
 */
package com.calredor.pairing.bluetooth.onboarder.rfcomm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.smarter.ai.toolbox.TaggedLogger;

import java.io.IOException;
import java.util.UUID;

/**
 * Opens and closes the RFCOMM socket to one camera, using the Serial Port Profile service.
 */
class BluetoothConnector {

    private static final UUID SERIAL_PORT_SERVICE_UUID =
            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final TaggedLogger logger = new TaggedLogger("BluetoothConnector");

    private final BluetoothDevice bluetoothDevice;
    private final InternalBluetoothConnectionListener listener;
    /**
     * Volatile because the connect thread writes it while another thread may read it in
     * disconnect().
     */
    private volatile BluetoothSocket bluetoothSocket;

    BluetoothConnector(BluetoothDevice bluetoothDevice, InternalBluetoothConnectionListener listener) {
        this.bluetoothDevice = bluetoothDevice;
        this.listener = listener;
    }

    /**
     * Connects on a new thread, since BluetoothSocket.connect() blocks, and reports the result
     * from that thread.
     */
    void connect() {
        new Thread(() -> {
            try {
                BluetoothSocket socket =
                        bluetoothDevice.createRfcommSocketToServiceRecord(SERIAL_PORT_SERVICE_UUID);
                // Stored before the blocking connect() so that disconnect() can close a socket
                // that is still connecting; the close makes connect() throw, and the catch then
                // reports onConnectionFailed.
                bluetoothSocket = socket;
                socket.connect();
                logger.log("connected to " + bluetoothDevice.getAddress());
                listener.onConnected(socket);
            } catch (IOException | SecurityException e) {
                logger.error("connect failed >> " + e);
                closeSocket();
                listener.onConnectionFailed();
            }
        }, "BluetoothConnector").start();
    }

    /**
     * Closes the socket; onDisconnect follows on this thread when a socket was open.
     */
    void disconnect() {
        if (closeSocket()) {
            listener.onDisconnect();
        }
    }

    /**
     * Reads and clears the field in one synchronized step, so only the first of several callers
     * closes the socket and gets true; later calls return false, which keeps disconnect from
     * sending a second onDisconnect.
     */
    private synchronized boolean closeSocket() {
        BluetoothSocket socket = bluetoothSocket;
        bluetoothSocket = null;
        if (socket == null) {
            return false;
        }
        try {
            socket.close();
        } catch (IOException e) {
            logger.error(e);
        }
        return true;
    }
}
