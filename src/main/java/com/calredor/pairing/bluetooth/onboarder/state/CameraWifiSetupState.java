package com.calredor.pairing.bluetooth.onboarder.state;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;

/**
 * Maps Wi-Fi setup indicator signals to states, with Unknown as the fallback for any signal that
 * has no matching indicator value.
 */
public enum CameraWifiSetupState
{
    Unknown(CalreDorCameraSignal.UNDEFINED),
    WifiSetUpInProgress(CalreDorCameraSignal.INDICATE_WIFI_SET_IN_PROGRESS),
    WifiSetUpSuccessful(CalreDorCameraSignal.INDICATE_WIFI_SET_SUCCEEDED),
    WifiSetUpFailed(CalreDorCameraSignal.INDICATE_WIFI_SET_FAILED);

    private int value;

    private CameraWifiSetupState(CalreDorCameraSignal signal)
    {
        this.value = signal.getIndicatorValue();
    }

    private int getValue()
    {
        return value;
    }

    /**
     * This method is used to match signal received from Camera to internal SDK state.
     *
     * @param signal
     *          indicator signal which was received from camera.
     * @return Constant which match to received signal.
     */
    public static CameraWifiSetupState fromSignal(CalreDorCameraSignal signal)
    {
        // Linear scan over the constants. The first one whose indicator value matches is returned.
        for (CameraWifiSetupState value : CameraWifiSetupState.values()) {

            if (value.getValue() == signal.getIndicatorValue())
            {
                return value;
            }
        }

        return Unknown;
    }
}
