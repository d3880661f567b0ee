/*
 * Callback fired after the repository's camera list is refreshed.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist;

public interface CameraListRepositoryListener {
    void onUpdate();
}
