/*
 * Abstract holder of one camera and the settings a transport subclass reads: the context, repeat
 * suppression, the camera state and four optional listeners. Every with* method stores its
 * argument and returns this so calls can chain; the transport work is done only in start,
 * pushOnboardData and closeCameraConnection.
 */
package com.calredor.pairing.bluetooth.onboarder;

import android.content.Context;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.bluetooth.onboarder.events.BluetoothConnectionEventListener;
import com.calredor.pairing.bluetooth.onboarder.events.CameraStateListener;
import com.calredor.pairing.bluetooth.onboarder.events.GattOnboardEventListener;
import com.calredor.pairing.bluetooth.onboarder.events.OnboardEventListener;

/**
 * One onboarding session with one camera. Set it up with the fluent with* methods, then
 * start(), pushOnboardData() once the camera waits for it, and closeCameraConnection() at the
 * end. Each transport (GATT, RFCOMM) has its own subclass.
 */
public abstract class CameraOnboardTask {

    /**
     * Not final and not checked; it stays null until withContext is called.
     */
    protected Context context;
    protected final CalreDorCamera calreDorCamera;
    protected boolean suppressRepeatedEvents;
    /**
     * Created together with the task and, being final, never replaced.
     */
    protected final CameraState cameraState = new CameraState();
    /**
     * Each listener stays null until its with* method is called, and calling that method again
     * replaces the previous listener, since a task keeps only one listener of each kind.
     */
    protected CameraStateListener cameraStateListener;
    protected OnboardEventListener onboardEventListener;
    protected GattOnboardEventListener gattOnboardEventListener;
    protected BluetoothConnectionEventListener bluetoothConnectionEventListener;

    protected CameraOnboardTask(CalreDorCamera calreDorCamera) {
        this.calreDorCamera = calreDorCamera;
    }

    /**
     * When true, a camera signal already delivered once is not delivered again.
     */
    public CameraOnboardTask suppressRepeatedEvent(boolean suppressRepeatedEvents) {
        this.suppressRepeatedEvents = suppressRepeatedEvents;
        return this;
    }

    /**
     * Stores the context as given, so a task that holds an Activity keeps it reachable for as long
     * as the task itself is referenced.
     */
    public CameraOnboardTask withContext(Context context) {
        this.context = context;
        return this;
    }

    public CameraOnboardTask withBluetoothConnectionListener(BluetoothConnectionEventListener listener) {
        this.bluetoothConnectionEventListener = listener;
        return this;
    }

    public CameraOnboardTask withGattOnboardEventListener(GattOnboardEventListener listener) {
        this.gattOnboardEventListener = listener;
        return this;
    }

    public CameraOnboardTask withOnboardEventListener(OnboardEventListener listener) {
        this.onboardEventListener = listener;
        return this;
    }

    public CameraOnboardTask withCameraStateListener(CameraStateListener listener) {
        this.cameraStateListener = listener;
        return this;
    }

    public abstract void start();

    public abstract void closeCameraConnection();

    public abstract void pushOnboardData(CameraOnboardData onboardData);
}
