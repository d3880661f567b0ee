/*
 * Supplied by the screen to start camera discovery and report the found-device count.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist;

public interface CameraListUiCommandListener {
    void startCameraDiscovery();
    int getDeviceCount();
}
