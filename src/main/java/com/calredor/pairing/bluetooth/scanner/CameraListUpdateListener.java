/*
 * Each call gets a new list that later updates do not change, and an empty list marks the start of
 * a new scan.
 */
package com.calredor.pairing.bluetooth.scanner;

import com.calredor.pairing.CalreDorCamera;

import java.util.List;

/**
 * Gets the whole list of cameras found in the current scan each time it grows; called on the UI
 * thread.
 */
public interface CameraListUpdateListener {
    void onCamerasUpdated(List<CalreDorCamera> calreDorCameras);
}
