/*
 * Holds one snapshot of a camera's onboarding progress as six independent state fields, each
 * starting at its Unknown value. The fields are public and mutable, so callers can set them
 * directly while the getters only read them back. Both equals and toString cover all six fields,
 * so two snapshots can be compared or logged as a whole.
 */
package com.calredor.pairing.bluetooth.onboarder;

import com.calredor.pairing.bluetooth.onboarder.state.BluetoothConnectionState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraConnectivityCheckupState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraConnectivityState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraOnboardState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraPairingState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraWifiSetupState;

/**
 * This class holds all dimensions of actual camera state while onboarding a camera.
 */
public class CameraState {

    /**
     * Every field starts at Unknown, so a freshly built instance equals any other fresh instance
     * until one of its fields is changed.
     */
    public CameraOnboardState cameraOnboardState = CameraOnboardState.Unknown;
    public CameraConnectivityState cameraConnectivityState = CameraConnectivityState.Unknown;
    public CameraConnectivityCheckupState cameraConnectivityCheckupState =
            CameraConnectivityCheckupState.Unknown;
    public CameraWifiSetupState cameraWifiSetupState = CameraWifiSetupState.Unknown;
    public CameraPairingState cameraPairingState = CameraPairingState.Unknown;
    public BluetoothConnectionState bluetoothConnectionState = BluetoothConnectionState.Unknown;


    public CameraOnboardState getCameraOnboardState() {
        return cameraOnboardState;
    }

    public CameraConnectivityState getCameraConnectivityState() {
        return cameraConnectivityState;
    }

    public CameraConnectivityCheckupState getCameraConnectivityCheckupState() {
        return cameraConnectivityCheckupState;
    }

    public CameraWifiSetupState getCameraWifiSetupState() {
        return cameraWifiSetupState;
    }

    public CameraPairingState getCameraPairingState() {
        return cameraPairingState;
    }

    public BluetoothConnectionState getBluetoothConnectionState() {
        return bluetoothConnectionState;
    }

    /**
     * Two snapshots are equal only when all six getters return the same value, compared with ==.
     * Any object that is not a CameraState, including null, gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof CameraState))
            return false;

        CameraState that = (CameraState) o;

        return getCameraOnboardState() == that.getCameraOnboardState() &&
                getCameraConnectivityState() == that.getCameraConnectivityState() &&
                getCameraConnectivityCheckupState() == that.getCameraConnectivityCheckupState() &&
                getCameraWifiSetupState() == that.getCameraWifiSetupState() &&
                getCameraPairingState() == that.getCameraPairingState() &&
                getBluetoothConnectionState() == that.getBluetoothConnectionState();
    }

    /**
     * Every field after the first is preceded by a newline, so the text spans six lines, starting
     * "CameraState{cameraOnboardState=Unknown", then "\n, cameraConnectivityState=Unknown" and so
     * on, and closed by "}".
     */
    @Override
    public String toString() {
        return "CameraState{" +
                "cameraOnboardState=" + cameraOnboardState +
                "\n, cameraConnectivityState=" + cameraConnectivityState +
                "\n, cameraConnectivityCheckupState=" + cameraConnectivityCheckupState +
                "\n, cameraWifiSetupState=" + cameraWifiSetupState +
                "\n, cameraPairingState=" + cameraPairingState +
                "\n, bluetoothConnectionState=" + bluetoothConnectionState +
                '}';
    }
}
