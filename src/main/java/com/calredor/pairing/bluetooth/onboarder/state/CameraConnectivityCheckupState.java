package com.calredor.pairing.bluetooth.onboarder.state;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;

/**
 * Maps connectivity-check indicator signals to states by comparing indicator values.
 */
public enum CameraConnectivityCheckupState
{
    Unknown(CalreDorCameraSignal.UNDEFINED),
    ConnectivityCheckInProgress(CalreDorCameraSignal.INDICATE_DEVICE_CONNECTIVITY_CHECK_IN_PROGRESS),
    ConnectivityCheckUpDone(CalreDorCameraSignal.INDICATE_DEVICE_CONNECTIVITY_CHECK_DONE);

    private int value;

    private CameraConnectivityCheckupState(CalreDorCameraSignal signal)
    {
        // Stores the signal's indicator value, so constants whose signals share an indicator value
        // cannot be told apart.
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
    public static CameraConnectivityCheckupState fromSignal(CalreDorCameraSignal signal)
    {
        // Returns the first constant in declaration order whose value matches. Any signal with no
        // match gives Unknown.
        for (CameraConnectivityCheckupState value : CameraConnectivityCheckupState.values()) {

            if (value.getValue() == signal.getIndicatorValue())
            {
                return value;
            }
        }

        return Unknown;
    }
}
