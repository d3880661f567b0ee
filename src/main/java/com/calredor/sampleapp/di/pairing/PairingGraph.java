/*
 * Pairing-scoped Dagger component over PairingModule that fills the injected fields of the camera
 * list activity and of its UI command object.
 */
package com.calredor.sampleapp.di.pairing;

import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.BluetoothCameraListActivity;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.CameraListUiCommand;

import dagger.Component;

@PairingScope
@Component(modules= {PairingModule.class})
public interface PairingGraph {
    void inject(BluetoothCameraListActivity activity);

    void inject(CameraListUiCommand cameraListUiCommand);
}
