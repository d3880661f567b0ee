package com.calredor.pairing.bluetooth.onboarder.events;

/**
 * Progress stages of writes to the camera during onboarding.
 */
public enum OnboardSdkEvent {

    OnboardDataWriteStart,

    OnboardDataWriteInProgress,

    OnboardDataWriteEnd,

    /**
     * Its called in case of logAck write start.
     */
    OnboardLogAckWriteStart,

}
