/*
 * Reads lines on one background thread and turns each into listener calls, while writes run on the
 * caller's thread. The reader, startCommunication and stopCommunication share isCommunicating, and
 * an input/output error is reported only while that flag is still true.
 */
package com.calredor.pairing.bluetooth.onboarder.rfcomm;

import android.bluetooth.BluetoothSocket;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;
import com.smarter.ai.toolbox.TaggedLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Talks to a connected camera over its RFCOMM socket. The camera sends one signal per line,
 * either the signal's name or its indicator value, optionally followed by ':' and data (e.g. the
 * reason of a failed pairing); the app writes raw bytes.
 */
class BluetoothSocketDataApi {

    private final TaggedLogger logger = new TaggedLogger("BluetoothSocketDataApi");

    private final BluetoothSocket bluetoothSocket;
    private final InternalBluetoothSocketDataApiListener listener;
    private Thread readerThread;
    /**
     * Volatile because the reader polls it while other threads set it; it also tells the reader
     * whether a failed read was expected.
     */
    private volatile boolean isCommunicating;

    BluetoothSocketDataApi(BluetoothSocket bluetoothSocket, InternalBluetoothSocketDataApiListener listener) {
        this.bluetoothSocket = bluetoothSocket;
        this.listener = listener;
    }

    /**
     * Starts reading signals on a new thread; does nothing while already reading.
     */
    synchronized void startCommunication() {
        if (isCommunicating) {
            return;
        }
        isCommunicating = true;
        // A reader that stopped on its own clears isCommunicating, so a later call starts a fresh
        // thread instead of returning early.
        readerThread = new Thread(this::readSignals, "BluetoothSocketReader");
        readerThread.start();
    }

    /**
     * Stops reading; a read blocked on the socket ends when the socket is closed.
     */
    synchronized void stopCommunication() {
        isCommunicating = false;
        if (readerThread != null) {
            // Interrupting only flags the thread; the loop itself ends at its next check of
            // isCommunicating.
            readerThread.interrupt();
            readerThread = null;
        }
    }

    /**
     * Writes on the calling thread; a failed write is reported as an input/output error.
     */
    void writeData(byte[] data) {
        try {
            // Not synchronized with the reader; if getOutputStream fails on a closed socket, that
            // takes the same error path as a failed write.
            OutputStream outputStream = bluetoothSocket.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException e) {
            logger.error("writeData failed >> " + e);
            listener.onInputOutputError(bluetoothSocket);
        }
    }

    private void readSignals() {
        try {
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(bluetoothSocket.getInputStream()));
            String line;
            // The flag is checked before each readLine, so after stopCommunication the one line
            // already being read may still be dispatched.
            while (isCommunicating && (line = reader.readLine()) != null) {
                dispatchLine(line.trim());
            }
            // The camera closed the stream while we were still reading.
            if (isCommunicating) {
                isCommunicating = false;
                listener.onInputOutputError(bluetoothSocket);
            }
        } catch (IOException e) {
            // A socket closed by stopCommunication/disconnect is no error.
            if (isCommunicating) {
                logger.error("read failed >> " + e);
                isCommunicating = false;
                listener.onInputOutputError(bluetoothSocket);
            }
        }
    }

    private void dispatchLine(String line) {
        if (line.isEmpty()) {
            return;
        }
        int separator = line.indexOf(':');
        // Example: "INDICATE_PAIRING_FAILED: timeout" splits at the first ':' into signal
        // INDICATE_PAIRING_FAILED and data "timeout"; "27" has no ':', so data stays null; "27:"
        // gives empty data, which is not null.
        String signalText = separator < 0 ? line : line.substring(0, separator).trim();
        String data = separator < 0 ? null : line.substring(separator + 1).trim();

        CalreDorCameraSignal signal = parseSignal(signalText);
        // UNDEFINED is never dispatched: a line naming it, an unknown number or text that matches
        // no constant all end in onReadUnknownSignal.
        if (signal == CalreDorCameraSignal.UNDEFINED) {
            logger.error("unknown signal >> " + line);
            listener.onReadUnknownSignal();
        } else if (data == null) {
            listener.onReadSignal(signal);
        } else {
            // The data is passed on first; the plain signal then drives the task's state as usual.
            listener.onReadSignal(signal, data);
            listener.onReadSignal(signal);
        }
    }

    private static CalreDorCameraSignal parseSignal(String signalText) {
        try {
            // Numbers are tried first, so "23" maps through get() to INDICATE_PAIRING_FAILED; a
            // failed parse falls back to the exact, case-sensitive constant name, and an empty
            // string or a lowercase name gives UNDEFINED.
            return CalreDorCameraSignal.get(Integer.parseInt(signalText));
        } catch (NumberFormatException notANumber) {
            try {
                return CalreDorCameraSignal.valueOf(signalText);
            } catch (IllegalArgumentException unknownName) {
                return CalreDorCameraSignal.UNDEFINED;
            }
        }
    }
}
