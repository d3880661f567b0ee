/*
 * Runs a camera scan as a template: subclasses start and stop the platform scan and feed results
 * back through onCameraFound, onScanFinished and onScanFailed, while this class keeps the
 * isScanning flag and an ordered map from address to camera. scanCameras checks the adapter, the
 * registration and whether Bluetooth is on, in that order, then clears the list and starts the
 * subclass scan. Every list change sends a fresh copy of the whole list to the list listener, and
 * every state change goes to the scan state listener, both through Gui.get().run. The shared state
 * is guarded by this object's monitor.
 */
package com.calredor.pairing.bluetooth.scanner;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.LifecycleAwareContextUserSdkComponent;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds nearby Bluetooth devices that have a name and reports them as cameras. Register it with
 * the activity that shows the scan; the scan stops and the listeners are dropped when that
 * activity is destroyed. All listener calls are posted to the UI thread.
 */
public abstract class BluetoothCameraScanner extends LifecycleAwareContextUserSdkComponent {

    protected final TaggedLogger logger;

    /**
     * Application context taken in register; null until then, which scanCameras reports as
     * NotRegistered.
     */
    protected Context context;
    private CameraScanStateListener scanStateListener;
    private CameraListUpdateListener cameraListUpdateListener;
    /**
     * Insertion order keeps cameras in the order they were found across updates, and keying by
     * address lists a device seen twice only once.
     */
    private final Map<String, CalreDorCamera> addressToCamera = new LinkedHashMap<>();
    /**
     * True from just before startScan until the scan finishes, fails or is stopped; onCameraFound
     * and onScanFinished ignore calls while it is false.
     */
    private boolean isScanning;

    protected BluetoothCameraScanner(String tag) {
        logger = new TaggedLogger(tag);
    }

    public void register(Activity activity) {
        // The application context stays valid after the activity is destroyed, so later receiver
        // calls made on it do not use a dead activity.
        context = activity.getApplicationContext();
        super.register(activity);
    }

    public void attachScanStateListener(CameraScanStateListener scanStateListener) {
        this.scanStateListener = scanStateListener;
    }

    /**
     * Starts a new scan with an empty camera list; a scan already running is restarted.
     */
    public synchronized void scanCameras(CameraListUpdateListener cameraListUpdateListener) {
        // The listener is replaced even when a check below fails, so that call gives it nothing,
        // but the next scan still uses it.
        this.cameraListUpdateListener = cameraListUpdateListener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            dispatchScanFailed(ScanFailureCause.BluetoothNotAvailable);
            return;
        }
        if (context == null) {
            dispatchScanFailed(ScanFailureCause.NotRegistered);
            return;
        }
        try {
            if (!adapter.isEnabled()) {
                dispatchScanFailed(ScanFailureCause.BluetoothDisabled);
                return;
            }
            if (isScanning) {
                // A restart stops the running platform scan without going through onScanFinished,
                // so no finished event is sent for the scan being replaced.
                stopScan(adapter);
            }
            addressToCamera.clear();
            // Set before the scan starts: the radio may report a camera before startScan returns.
            isScanning = true;
            ScanFailureCause failureCause = startScan(adapter);
            if (failureCause != null) {
                // Reset so that found or finished callbacks from a scan that never started are
                // ignored.
                isScanning = false;
                dispatchScanFailed(failureCause);
                return;
            }
        } catch (SecurityException e) {
            logger.error(e);
            isScanning = false;
            dispatchScanFailed(ScanFailureCause.PermissionDenied);
            return;
        }
        logger.log("scan started");
        // The empty list goes out first, so a listener still showing an earlier scan's results
        // sees them cleared.
        dispatchCameraList();
        // Read into a local so the posted lambda uses the listener current at this moment, even if
        // onLifeDestroy clears the field before the UI thread runs it.
        CameraScanStateListener listener = scanStateListener;
        if (listener != null) {
            Gui.get().run(listener::onScanStarted);
        }
    }

    /**
     * Stops a running scan, e.g. before connecting to a camera, and reports it finished.
     */
    public synchronized void forceDiscoveryFinished() {
        // Returns when no scan runs, so a second call, or the one from onLifeDestroy, sends no
        // extra finished event.
        if (!isScanning) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null) {
                stopScan(adapter);
            }
        } catch (SecurityException e) {
            // Only logged; the scan is still reported finished below.
            logger.error(e);
        }
        onScanFinished();
    }

    /**
     * Starts the platform scan; returns null on success or the cause of the failure.
     */
    protected abstract ScanFailureCause startScan(BluetoothAdapter adapter);

    protected abstract void stopScan(BluetoothAdapter adapter);

    protected synchronized void onCameraFound(String name, String bluetoothAddress) {
        // Drops unnamed devices, devices reported after the scan ended, and repeat reports of an
        // address. Example: two broadcasts for address A in one scan give one camera and one list
        // update, and the second returns here.
        if (!isScanning || name == null || name.isEmpty() || bluetoothAddress == null
                || addressToCamera.containsKey(bluetoothAddress)) {
            return;
        }
        logger.log("camera found >> " + name + " " + bluetoothAddress);
        addressToCamera.put(bluetoothAddress,
                new CalreDorCamera(name, bluetoothAddress, System.currentTimeMillis()));
        dispatchCameraList();
    }

    protected synchronized void onScanFinished() {
        // Gives one finished event per scan, whether the end comes from the platform or from
        // forceDiscoveryFinished.
        if (!isScanning) {
            return;
        }
        isScanning = false;
        logger.log("scan finished with " + addressToCamera.size() + " cameras");
        CameraScanStateListener listener = scanStateListener;
        if (listener != null) {
            Gui.get().run(listener::onScanFinished);
        }
    }

    /**
     * Unlike onScanFinished, this always reports, even when no scan is marked running.
     */
    protected synchronized void onScanFailed(ScanFailureCause cause) {
        isScanning = false;
        dispatchScanFailed(cause);
    }

    private void dispatchCameraList() {
        CameraListUpdateListener listener = cameraListUpdateListener;
        if (listener != null) {
            // The list is copied here under the lock, so the UI thread gets a snapshot that later
            // finds do not change.
            ArrayList<CalreDorCamera> cameras = new ArrayList<>(addressToCamera.values());
            Gui.get().run(() -> listener.onCamerasUpdated(cameras));
        }
    }

    private void dispatchScanFailed(ScanFailureCause cause) {
        logger.error("scan failed >> " + cause);
        CameraScanStateListener listener = scanStateListener;
        if (listener != null) {
            Gui.get().run(() -> listener.onScanFailed(cause));
        }
    }

    @Override
    protected void onLifeCreated() {
    }

    @Override
    protected void onLifePaused() {
    }

    @Override
    protected void onLifeResume() {
    }

    @Override
    protected void onLifeDestroy() {
        // The listeners are cleared first, so the stop below still stops the platform scan but
        // reports to no one.
        scanStateListener = null;
        cameraListUpdateListener = null;
        forceDiscoveryFinished();
    }
}
