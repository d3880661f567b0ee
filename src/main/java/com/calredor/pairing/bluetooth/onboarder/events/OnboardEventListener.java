/*
 * Callback pair that receives raw camera signals and OnboardSdkEvent notifications from an
 * onboarding session.
 */
package com.calredor.pairing.bluetooth.onboarder.events;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;

public interface OnboardEventListener {

    void onOnboardCameraEvent(CalreDorCameraSignal calreDorCameraSignal);

    void onOnboardSdkEvent(OnboardSdkEvent onboardSdkEvent);

}
