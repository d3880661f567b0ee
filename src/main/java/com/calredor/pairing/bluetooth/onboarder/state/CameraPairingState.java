package com.calredor.pairing.bluetooth.onboarder.state;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;

/**
 * Maps pairing indicator signals to states, with Unknown as the fallback for any signal that has
 * no matching indicator value.
 */
public enum CameraPairingState
{
    Unknown(CalreDorCameraSignal.UNDEFINED),
    PairingInProgress(CalreDorCameraSignal.INDICATE_PAIRING_IN_PROGRESS),
    PairingSuccessful(CalreDorCameraSignal.INDICATE_PAIRING_SUCCEEDED),
    PairingFailed(CalreDorCameraSignal.INDICATE_PAIRING_FAILED);

    private int value;

    private CameraPairingState(CalreDorCameraSignal signal)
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
    public static CameraPairingState fromSignal(CalreDorCameraSignal signal)
    {
        // Linear scan over the constants. The first one whose indicator value matches is returned.
        for (CameraPairingState value : CameraPairingState.values()) {

            if (value.getValue() == signal.getIndicatorValue())
            {
                return value;
            }
        }

        return Unknown;
    }
}
