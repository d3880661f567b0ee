package com.calredor.pairing.bluetooth.onboarder.gatt;

import android.util.Log;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;
import com.calredor.pairing.bluetooth.onboarder.MalformedSignalDataException;
import com.calredor.pairing.bluetooth.onboarder.events.GattOnboardEvent;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.Arrays;

public class GattCameraSignalParser {

    private static TaggedLogger logger = new TaggedLogger("GattSignalParser");

    /**
     * Bytes 0-5 form three 16-bit little-endian signals: notification, onboard state and
     * connectivity.
     */
    static GattOnboardEvent parseEvent(byte[] data) throws MalformedSignalDataException {

        // Longer arrays are allowed; the bytes after the first six belong to the log.
        if (data.length < 6) {
            throw new MalformedSignalDataException("Received array should be 6 byte long");
        }

        CalreDorCameraSignal notificationSignal = parseSignal(data[0], data[1]);
        CalreDorCameraSignal onboardState = parseSignal(data[2], data[3]);
        CalreDorCameraSignal connectivityState = parseSignal(data[4], data[5]);

        Log.i("GattSignalParser",
                notificationSignal.name() + " " + onboardState.name() + " " + connectivityState
                        .name());

        return new GattOnboardEvent(notificationSignal, onboardState, connectivityState);
    }

    /**
     * parse byte[] log data and generated GattOnboardLog from it
     *
     * @param data which contains indicator signal, session ID, sequence number and complete log
     * @return GattOnboardLog, if received byte[] doesn't contain log then returns null
     */
    public static GattOnboardLog parseLogData(byte[] data) {

        if (data.length <= 12) return null;

        int indicator = parseIndicatorValue(data[6], data[7]);
        byte[] sessionBytes = Arrays.copyOfRange(data, 8, 8 + 4);
        byte[] logBytes = Arrays.copyOfRange(data, 8 + 4, data.length);
        long sessionId = parseSessionId(sessionBytes);
        // Decoded with the platform default charset.
        String log = new String(logBytes);

        return new GattOnboardLog(indicator, sessionId, log);
    }

    private static CalreDorCameraSignal parseSignal(byte signalLsb, byte signalMsb) {
        return CalreDorCameraSignal.get(parseIndicatorValue(signalLsb, signalMsb));
    }

    /**
     * as session Id is 4 byte value can't parse it to long from byte max length is long is 8 byte
     * So parse manually
     */
    private static long parseSessionId(byte[] sessionBytes) {
        long sessionId = 0x00;
        for (int i = sessionBytes.length - 1; i > 0; i--) {
            sessionId = ((sessionBytes[i] & 0xFF) | sessionId) << 8;
        }
        return (sessionBytes[0] & 0xFF) | sessionId;

    }

    /**
     * Example: LSB 0x34 and MSB 0x12 give 0x1234; masking stops sign extension of negative bytes.
     */
    private static int parseIndicatorValue(byte signalLsb, byte signalMsb) {
        int signal = 0x0000;
        signal = signal | (signalMsb & 0xFF);
        signal = signal << 8;
        return signal | (signalLsb & 0xFF);
    }
}
