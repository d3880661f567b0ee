/*
 * Keeps the latest list of nearby Bluetooth cameras and starts scans on the scanner matching the
 * chosen mode. The scanner calls back onCamerasUpdated, which refreshes the list and notifies the
 * listener; the view model, as that listener, posts this same list to its LiveData.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.bluetooth.scanner.BluetoothCameraScannerApi;
import com.calredor.pairing.bluetooth.scanner.CameraListUpdateListener;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.BluetoothMode;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * It contains the BT camera list.
 * Rely on {@link BluetoothCameraScannerApi} to get the nearby cameras.
 */

public class BluetoothCameraListRepository implements CameraListUpdateListener {

    private CameraListRepositoryListener listener;
    /**
     * Created once and only refilled, so the reference handed out by getCalreDorCameras keeps
     * tracking later scans.
     */
    private List<CalreDorCamera> calreDorCameras;

    public TaggedLogger logger = new TaggedLogger("cameraPairingLog");

    private BluetoothMode bluetoothMode;

    BluetoothCameraListRepository(CameraListRepositoryListener listener, BluetoothMode bluetoothMode) {
        calreDorCameras = new ArrayList<>();
        this.listener = listener;
        this.bluetoothMode = bluetoothMode;

        logger.log("BluetoothCameraListRepository constructor");
    }

    List<CalreDorCamera> getCalreDorCameras() {
        return calreDorCameras;
    }

    /**
     * Initiate BT search for cameras nearby.
     */
    void scanCameras() {
        logger.log("repository scanCameras");

        // GATT picks the low-energy scanner and any other mode the classic one; this object is
        // passed as the update listener.
        if (bluetoothMode == BluetoothMode.GATT) {
            BluetoothCameraScannerApi.getLowEnergyScanner().scanCameras(this);
        } else {
            BluetoothCameraScannerApi.getScanner().scanCameras(this);
        }
    }

    /**
     * repository  listener implementation.
     * Cache cameras in the exposed list.
     *
     * @param calreDorCameras nearby Cameras.
     */
    @Override
    public void onCamerasUpdated(List<CalreDorCamera> calreDorCameras) {
        logger.log("repo >> onCamerasUpdated");
        // Clear and refill before notifying, so the listener reads the complete new list.
        this.calreDorCameras.clear();
        this.calreDorCameras.addAll(calreDorCameras);
        this.listener.onUpdate();
    }
}
