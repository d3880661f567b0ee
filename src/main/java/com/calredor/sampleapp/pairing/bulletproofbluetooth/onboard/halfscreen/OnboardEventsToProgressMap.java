/*
 * Maps camera signals and SDK events to a progress stage from 0 to 4, with -1 meaning the event
 * sets no stage.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;
import com.calredor.pairing.bluetooth.onboarder.events.OnboardSdkEvent;

public class OnboardEventsToProgressMap {

    public static int getProgress(CalreDorCameraSignal signal) {
        // Keyed by the signal's ordinal in CalreDorCameraSignal
        switch (signal.ordinal()) {
            case 24:
            case 61:
                return 0;

            case 25:
            case 26:
                return 1;

            case 18:
            case 19:
            case 27:
            case 28:
            case 29:
            case 30:
                return 2;

            case 31:
            case 32:
            case 33:
                return 3;

            case 15:
                return 4;

            default:
                return -1;
        }
    }

    public static int getProgress(OnboardSdkEvent onboardSdkEvent) {
        switch (onboardSdkEvent) {
            case OnboardDataWriteEnd:
                return 1;
            default:
                return -1;
        }
    }
}
