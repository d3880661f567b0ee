/*
 * Describes one decoded camera indication in three parts: the notification signal, the onboard
 * state and the connectivity state. One constructor takes three raw signals and converts the last
 * two through fromSignal on the state types. The other takes states that are already converted, as
 * when the onboarding task re-sends an event's states under a different signal. Only the
 * notification signal can be replaced after construction.
 */
package com.calredor.pairing.bluetooth.onboarder.events;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;
import com.calredor.pairing.bluetooth.onboarder.state.CameraConnectivityState;
import com.calredor.pairing.bluetooth.onboarder.state.CameraOnboardState;

public class GattOnboardEvent {
    private CalreDorCameraSignal notificationSignal;
    private CameraOnboardState onboardState;
    private CameraConnectivityState connectivityState;

    public GattOnboardEvent(CalreDorCameraSignal notificationSignal,
                            CalreDorCameraSignal onboardState,
                            CalreDorCameraSignal connectivityState) {
        this.notificationSignal = notificationSignal;
        this.onboardState = CameraOnboardState.fromSignal(onboardState);
        this.connectivityState = CameraConnectivityState.fromSignal(connectivityState);
    }

    public GattOnboardEvent(CalreDorCameraSignal notificationSignal,
                            CameraOnboardState onboardState,
                            CameraConnectivityState connectivityState) {
        this.notificationSignal = notificationSignal;
        this.onboardState = onboardState;
        this.connectivityState = connectivityState;
    }

    public CalreDorCameraSignal getNotificationSignal() {
        return notificationSignal;
    }

    public CameraConnectivityState getConnectivityState() {
        return connectivityState;
    }

    public CameraOnboardState getOnboardState() {
        return onboardState;
    }

    public void setNotificationSignal(CalreDorCameraSignal notificationSignal) {
        this.notificationSignal = notificationSignal;
    }

    /**
     * Joins the three names with dashes, as signal-onboardState-connectivityState. All three
     * fields must be non-null, or the name() call throws a NullPointerException.
     */
    @Override
    public String toString() {
        return notificationSignal.name() + "-"
                + onboardState.name() + "-"
                + connectivityState.name();
    }
}
