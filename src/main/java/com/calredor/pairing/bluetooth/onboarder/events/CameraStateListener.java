/*
 * Callback that receives a CameraState snapshot holding all six onboarding state fields.
 */
package com.calredor.pairing.bluetooth.onboarder.events;

import com.calredor.pairing.bluetooth.onboarder.CameraState;

public interface CameraStateListener {
    void onChangeCameraState(CameraState cameraState);
}
