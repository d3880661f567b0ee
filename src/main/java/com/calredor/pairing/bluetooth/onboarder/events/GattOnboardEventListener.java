package com.calredor.pairing.bluetooth.onboarder.events;

/*
 * It will be called in case of Gatt onboard event is happened.
 */
public interface GattOnboardEventListener {

    /**
     * when there is event occurred this will be called. The event will be associated with onboard
     * state.
     *
     * @param event type of event
     */
    void onOnboardCameraEvent(GattOnboardEvent event);

    /**
     * when there is an event occurred on current session of onboarding this will be called
     *
     * @param onboardEvent type of session event
     */
    void onOnboardSdkEvent(OnboardSdkEvent onboardEvent);

    /**
     * It will be called whenever a new log data is received from the connected camera
     *
     * @param logData received data
     */
    void onReceiveOnboardLog(String logData);

}
