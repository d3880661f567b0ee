// Stand-in for a camera's classic Bluetooth side (a device), not rebuilt: a peer on this machine
// played through Robolectric's Bluetooth shadows. Its radio thread listens every scan interval:
// while the default adapter discovers, it answers the inquiry as a named device
// (BluetoothDevice.ACTION_FOUND, the app dropping repeats), and once the app has connected the
// RFCOMM socket to it on the serial port service (ShadowBluetoothDevice hands the app and the
// camera the one socket: the camera reads what the app writes from the socket's sink and writes
// into its feeder) it reports its state, one signal a line as its indicator value: waiting for
// onboarding, then its connectivity. The lines the app writes (SSID=, PASS=, UID=, KEY=) make the
// onboarding payload; once complete the camera keeps it and runs the steps GattCamera runs, one
// signal line a step: onboarded and server closing, or, for a key other than the one it was given
// to accept, pairing failed and waiting for onboarding again.
package com.calredor.standin;

import static com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class RfcommCamera implements AutoCloseable {

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final long SCAN_INTERVAL_MILLIS = 100;
    private static final long STEP_MILLIS = 200;

    private final String name;
    private final String acceptedKey;
    private final BluetoothDevice device;
    private final BluetoothSocket socket;
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "rfcomm-camera-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile CalreDorCameraSignal connectivity;
    private boolean connected;

    /** A camera with that name and address in reach, online or not, that accepts the given pairing key. */
    public RfcommCamera(String name, String address, boolean online, String acceptedKey) throws IOException {
        this.name = name;
        this.acceptedKey = acceptedKey;
        connectivity = online ? INDICATE_CONNECTIVITY_UP : INDICATE_CONNECTIVITY_DOWN;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        radio.scheduleWithFixedDelay(this::scan, 0, SCAN_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
    }

    /** Onboarding payloads received so far, each as the app wrote it. */
    public List<String> received() {
        return received;
    }

    private void scan() {
        if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
            Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_NAME, name);
            new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(found));
        }
        if (socket.isConnected() && !connected) {
            Thread reader = new Thread(this::read, "rfcomm-camera-stand-in-reader");
            reader.setDaemon(true);
            reader.start();
            send(INDICATE_WAITING_FOR_ONBOARDING);
            send(connectivity);
        }
        connected = socket.isConnected();
    }

    /** Reads the app's lines; the KEY= line ends a payload, which the camera keeps and answers step by step. */
    private void read() {
        StringBuilder payload = new StringBuilder();
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(shadowOf(socket).getOutputStreamSink(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                payload.append(line).append('\n');
                if (line.startsWith("KEY=")) {
                    String text = payload.toString();
                    payload.setLength(0);
                    received.add(text);
                    List<CalreDorCameraSignal[]> steps =
                            GattCamera.onboardingSteps(value(text, "SSID"), value(text, "KEY"), acceptedKey, connectivity);
                    connectivity = steps.get(steps.size() - 1)[2];
                    for (int i = 0; i < steps.size(); i++) {
                        CalreDorCameraSignal signal = steps.get(i)[0];
                        radio.schedule(() -> send(signal), (i + 1) * STEP_MILLIS, TimeUnit.MILLISECONDS);
                    }
                }
            }
        } catch (IOException e) {
            // The app has left the connection.
        }
    }

    private static String value(String payload, String field) {
        for (String line : payload.split("\n")) {
            if (line.startsWith(field + "=")) {
                return line.substring(field.length() + 1);
            }
        }
        return "";
    }

    /** Writes one signal line to the app; runs on the radio thread. */
    private void send(CalreDorCameraSignal signal) {
        try {
            OutputStream out = shadowOf(socket).getInputStreamFeeder();
            out.write((signal.getIndicatorValue() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            // The app no longer reads.
        }
    }

    @Override
    public void close() {
        radio.shutdownNow();
    }
}
