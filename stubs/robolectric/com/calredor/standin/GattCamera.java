// Stand-in for a camera's Bluetooth Low Energy side (a device), not rebuilt: a GATT peer on this
// machine played through Robolectric's Bluetooth shadows. It advertises itself (a named device of
// the default adapter and a BluetoothLeScanner scan result); when the app connects to it
// (ShadowBluetoothDevice's GATT connection interceptor) it connects the ShadowBluetoothGatt, offers
// the onboarding service 8E400001 (read characteristic 8E400002 with its indication descriptor,
// write characteristic 8E400003), grants an MTU of 247 (so the app writes 18-byte chunks) and
// answers the app's operations on its own radio thread, one at a time and each after a connection
// interval of 20 ms, as a radio does.
// Each read returns the camera's signals: three 16-bit little-endian values (notification, onboard
// state, connectivity). The written chunks join into the onboarding payload (SSID, password, user
// id, pairing key, each ended by a newline); once complete the camera keeps it, then runs its
// steps, one signal per read: parsing, Wi-Fi set-up (skipped for the SSID "!@#$%"), connectivity,
// pairing, onboarded and server closing; a key other than the one it was given to accept reports
// the pairing failed and the camera waits for onboarding again.
package com.calredor.standin;

import static com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class GattCamera implements AutoCloseable {

    private static final UUID SERVICE = UUID.fromString("8E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID READ = UUID.fromString("8E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID WRITE = UUID.fromString("8E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID INDICATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int MTU = 247;
    private static final String NO_WIFI_SSID = "!@#$%";
    private static final long CONNECTION_INTERVAL_MILLIS = 20;

    private final String acceptedKey;
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "gatt-camera-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream payload = new ByteArrayOutputStream();
    private final ArrayDeque<CalreDorCameraSignal[]> pending = new ArrayDeque<>();
    private CalreDorCameraSignal[] signals;

    /** Advertises a camera with that name and address, online or not, that accepts the given pairing key. */
    public GattCamera(String name, String address, boolean online, String acceptedKey) {
        this.acceptedKey = acceptedKey;
        signals = new CalreDorCameraSignal[]{INDICATE_WAITING_FOR_ONBOARDING, INDICATE_WAITING_FOR_ONBOARDING,
                online ? INDICATE_CONNECTIVITY_UP : INDICATE_CONNECTIVITY_DOWN};
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -52, System.nanoTime()));
    }

    /** Onboarding payloads received so far, each as the app wrote it. */
    public List<String> received() {
        return received;
    }

    private void accept(BluetoothGatt gatt) {
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(READ,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        read.addDescriptor(new BluetoothGattDescriptor(INDICATION,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(read);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                answer(() -> app.onConnectionStateChange(g, status, newState));
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                answer(() -> app.onMtuChanged(g, Math.min(mtu, MTU), status));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                answer(() -> app.onServicesDiscovered(g, status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                answer(() -> app.onDescriptorWrite(g, descriptor, status));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                answer(() -> {
                    characteristic.setValue(nextSignals());
                    app.onCharacteristicRead(g, characteristic, status);
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] chunk = characteristic.getValue().clone();
                answer(() -> {
                    take(chunk);
                    app.onCharacteristicWrite(g, characteristic, status);
                });
            }
        });
        read.setValue(new byte[0]);
        gatt.connect();
    }

    /** Runs an answer on the radio thread after a connection interval; answers keep their order. */
    private void answer(Runnable answer) {
        radio.schedule(answer, CONNECTION_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
    }

    /** The signals a read reports: the next pending step, or the last one again. */
    private byte[] nextSignals() {
        if (!pending.isEmpty()) {
            signals = pending.poll();
        }
        byte[] value = new byte[6];
        for (int i = 0; i < 3; i++) {
            int indicator = signals[i].getIndicatorValue();
            value[2 * i] = (byte) (indicator & 0xFF);
            value[2 * i + 1] = (byte) ((indicator >> 8) & 0xFF);
        }
        return value;
    }

    private void take(byte[] chunk) {
        payload.write(chunk, 0, chunk.length);
        String text = new String(payload.toByteArray(), StandardCharsets.UTF_8);
        String[] fields = text.split("\n", -1);
        if (fields.length < 5) {
            return;
        }
        payload.reset();
        received.add(text);
        pending.addAll(onboardingSteps(fields[0], fields[3], acceptedKey, signals[2]));
    }

    /**
     * A camera's steps after it took an onboarding payload with that SSID and key, each as its signals (notification,
     * onboard state, connectivity); connectivity is the camera's before the payload.
     */
    static List<CalreDorCameraSignal[]> onboardingSteps(String ssid, String key, String acceptedKey,
                                                        CalreDorCameraSignal connectivity) {
        List<CalreDorCameraSignal[]> steps = new ArrayList<>();
        steps.add(step(INDICATE_PARSING_SUCCEEDED, connectivity));
        if (!NO_WIFI_SSID.equals(ssid)) {
            steps.add(step(INDICATE_WIFI_SET_IN_PROGRESS, connectivity));
            steps.add(step(INDICATE_WIFI_SET_SUCCEEDED, connectivity));
            connectivity = INDICATE_CONNECTIVITY_UP;
            steps.add(step(INDICATE_CONNECTIVITY_UP, connectivity));
        }
        steps.add(step(INDICATE_PAIRING_IN_PROGRESS, connectivity));
        if (acceptedKey.equals(key)) {
            steps.add(step(INDICATE_PAIRING_SUCCEEDED, connectivity));
            steps.add(new CalreDorCameraSignal[]{INDICATE_DEVICE_ONBOARDED, INDICATE_DEVICE_ONBOARDED, connectivity});
            steps.add(new CalreDorCameraSignal[]{INDICATE_SERVER_CLOSING, INDICATE_DEVICE_ONBOARDED, connectivity});
        } else {
            steps.add(step(INDICATE_PAIRING_FAILED, connectivity));
            steps.add(new CalreDorCameraSignal[]{INDICATE_WAITING_FOR_ONBOARDING, INDICATE_WAITING_FOR_ONBOARDING, connectivity});
        }
        return steps;
    }

    private static CalreDorCameraSignal[] step(CalreDorCameraSignal notification, CalreDorCameraSignal connectivity) {
        return new CalreDorCameraSignal[]{notification, INDICATE_BUSY_WITH_ONBOARDING, connectivity};
    }

    @Override
    public void close() {
        radio.shutdownNow();
    }
}
