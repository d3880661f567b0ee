/*
 * Maps onboarding SDK events, camera signals and Bluetooth connection states to the UiType that
 * decides which screen to show. Every SDK event becomes Progress. Camera signals split into Wi-Fi
 * input, progress, success, failure and state-message groups, and any signal with no case falls
 * out of the switch to Unknown. Bluetooth states map Connected to Success and disconnects and
 * failures to Fail; all other states, listed or not, map to Progress.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;
import com.calredor.pairing.bluetooth.onboarder.events.OnboardSdkEvent;
import com.calredor.pairing.bluetooth.onboarder.state.BluetoothConnectionState;

class UiTypeDeterminator {

    static UiType findType(OnboardSdkEvent event) {
        // needless to filter this event
        // it will be treated as Progress
        switch (event) {
            case OnboardDataWriteStart:
            case OnboardDataWriteEnd:
            default:
                // The two named cases add nothing; they return the same Progress as the default.
                return UiType.Progress;
        }
    }

    static UiType findType(CalreDorCameraSignal signal) {
        switch (signal) {
            case INDICATE_WAITING_FOR_ONBOARDING:
                // Waiting for onboarding is the only signal that asks for the Wi-Fi input screen.
                return UiType.Wifi;
            case INDICATE_RESET_ENDPOINT_STARTED:
            case INDICATE_NO_OP:
            case INDICATE_APP_COLLECTING_LOG:
            case INDICATE_PAIRING_IN_PROGRESS:
            case INDICATE_ONBOARDING_NOT_READY:
            case INDICATE_WIFI_SET_IN_PROGRESS:
            case INDICATE_PAIRING_SUCCEEDED:
            case INDICATE_PARSING_SUCCEEDED:
            case INDICATE_WIFI_SET_SUCCEEDED:
            case INDICATE_DEVICE_CONNECTIVITY_CHECK_DONE:
            case INDICATE_DEVICE_CONNECTIVITY_CHECK_IN_PROGRESS:
                return UiType.Progress;
            case INDICATE_RESET_ENDPOINT_SUCCEEDED:
            case INDICATE_DEVICE_ONBOARDED:
                return UiType.Success;
            case INDICATE_BUSY_WITH_ONBOARDING:
            case INDICATE_WIFI_SET_FAILED:
            case INDICATE_RESET_ENDPOINT_FAILURE:
            case INDICATE_PAIRING_FAILED:
            case INDICATE_PARSING_FAILED:
            case INDICATE_WIFI_INPUT_INVALID:
                return UiType.Fail;
            case INDICATE_CONNECTIVITY_DOWN:
            case INDICATE_CONNECTIVITY_UP:
                // Connectivity changes are reported as state messages, which show nothing on
                // screen.
                return UiType.StateMessage;
        }
        // Reached for any signal that has no case above.
        return UiType.Unknown;
    }

    static UiType findType(BluetoothConnectionState bluetoothConnectionState) {
        switch (bluetoothConnectionState) {
            case Connected:
                return UiType.Success;
            case Unknown:
            case Connecting:
                return UiType.Progress;
            case Disconnected:
            case FailedToConnect:
                return UiType.Fail;
        }
        // Unlike the signal mapper, a state with no case falls back to Progress, not Unknown.
        return UiType.Progress;
    }
}
