package com.calredor.pairing.bluetooth.onboarder.state;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;

/**
 * Maps the connectivity up and down signals to states by comparing indicator values.
 */
public enum CameraConnectivityState
{
    Unknown(CalreDorCameraSignal.UNDEFINED),
    Connected(CalreDorCameraSignal.INDICATE_CONNECTIVITY_UP),
    NotConnected(CalreDorCameraSignal.INDICATE_CONNECTIVITY_DOWN);

    private int value;

    private CameraConnectivityState(CalreDorCameraSignal signal)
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
    public static CameraConnectivityState fromSignal(CalreDorCameraSignal signal)
    {
        // The first match wins in declaration order. A signal with no match, including UNDEFINED,
        // gives Unknown.
        for (CameraConnectivityState value : CameraConnectivityState.values()) {

            if (value.getValue() == signal.getIndicatorValue())
            {
                return value;
            }
        }

        return Unknown;
    }
}
