/*
 * Callback receiving the camera the user picked from the list.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist;

import com.calredor.pairing.CalreDorCamera;

public interface CameraClickListener {
    void onCameraClick(CalreDorCamera selectedCamera);
}
