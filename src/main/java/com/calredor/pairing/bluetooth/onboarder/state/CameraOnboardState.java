package com.calredor.pairing.bluetooth.onboarder.state;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;

/**
 * Onboarding progress states. BusyWithOnboarding has a mapping here, but the task's switch never
 * sends its signal to this method.
 */
public enum CameraOnboardState
{
    Unknown(CalreDorCameraSignal.UNDEFINED),
    NotReady(CalreDorCameraSignal.INDICATE_ONBOARDING_NOT_READY),
    BusyWithOnboarding(CalreDorCameraSignal.INDICATE_BUSY_WITH_ONBOARDING),
    ReadyToOnboard(CalreDorCameraSignal.INDICATE_WAITING_FOR_ONBOARDING),
    OnboardCompleted(CalreDorCameraSignal.INDICATE_DEVICE_ONBOARDED);

    private int value;

    private CameraOnboardState(CalreDorCameraSignal signal)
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
    public static CameraOnboardState fromSignal(CalreDorCameraSignal signal)
    {
        // Values are compared by indicator value, not by signal identity. The first match in
        // declaration order wins, and a signal with no match gives Unknown.
        for (CameraOnboardState value : CameraOnboardState.values()) {

            if (value.getValue() == signal.getIndicatorValue())
            {
                return value;
            }
        }

        return Unknown;
    }
}
