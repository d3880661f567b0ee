/*
 * Turns onboarding events into the text shown to the user. Each of the three overloads switches on
 * an enum value and returns the string Supplier.getString gives for an R.string resource. Values
 * an overload does not list fall back to R.string.empty. A null enum value throws
 * NullPointerException at the switch, before any case is matched.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;
import com.calredor.pairing.bluetooth.onboarder.events.OnboardSdkEvent;
import com.calredor.pairing.bluetooth.onboarder.state.BluetoothConnectionState;
import com.calredor.sampleapp.R;
import com.smarter.ai.toolbox.Supplier;

public class OnboardEventsToUserMessageMap {

    public static String getMessage(CalreDorCameraSignal calreDorCameraSignal) {
        switch (calreDorCameraSignal) {
            case INDICATE_WAITING_FOR_ONBOARDING:
                // Returns the constant's own name rather than a resource string.
                return calreDorCameraSignal.name();

            case INDICATE_ONBOARDING_NOT_READY:
                return Supplier.getString(R.string.cameraIsTryingToOnboardItself);

            case INDICATE_DEVICE_ONBOARDED:
                return Supplier.getString(R.string.cameraIsOnboarded);

            case INDICATE_CONNECTIVITY_UP:
                return Supplier.getString(R.string.cameraIsConnectedToInternet);

            case INDICATE_CONNECTIVITY_DOWN:
                return Supplier.getString(R.string.cameraCannotReachInternet);

            case INDICATE_WIFI_SET_IN_PROGRESS:
                return Supplier.getString(R.string.cameraIsSettingUpWifi);

            case INDICATE_WIFI_SET_SUCCEEDED:
                // This success signal and INDICATE_PARSING_SUCCEEDED return a literal empty
                // string, not the R.string.empty resource used by the default branch.
                return "";

            case INDICATE_WIFI_SET_FAILED:
                return Supplier.getString(R.string.cameraHasFailedToSetupWifi);

            case INDICATE_PAIRING_IN_PROGRESS:
                return Supplier.getString(R.string.cameraIsPairingItselfWithYourAccount);

            case INDICATE_PAIRING_FAILED:
                return Supplier.getString(R.string.cameraHasFailedToPairItselfWithYourAccount);

            case INDICATE_PAIRING_SUCCEEDED:
                return Supplier.getString(R.string.cameraHasSuccessfullyPairedItselfWithYourAccount);

            case INDICATE_DEVICE_CONNECTIVITY_CHECK_IN_PROGRESS:
                return Supplier.getString(R.string.cameraIsCheckingIfItCanReachInternet);

            case INDICATE_DEVICE_CONNECTIVITY_CHECK_DONE:
                return Supplier.getString(R.string.cameraFinishedCheckingInternet);

            case INDICATE_PARSING_FAILED:
                return Supplier.getString(R.string.cameraHasFailedToParseTheOnboardData);

            case INDICATE_PARSING_SUCCEEDED:
                return "";

            case INDICATE_BUSY_WITH_ONBOARDING:
                return Supplier.getString(R.string.cameraBusyWithOnboarding);

            case INDICATE_WIFI_INPUT_INVALID:
                return Supplier.getString(R.string.invalidWifiCredential);

            case INDICATE_RESET_ENDPOINT_STARTED:
                return Supplier.getString(R.string.cameraIsResetting);

            case INDICATE_RESET_ENDPOINT_SUCCEEDED:
                return Supplier.getString(R.string.cameraResetCompleted);

            case INDICATE_RESET_ENDPOINT_FAILURE:
                return Supplier.getString(R.string.cameraFailedToReset);

            case INDICATE_APP_COLLECTING_LOG:
                return Supplier.getString(R.string.collectingOnboardDiagnosticFromCamera);

            default:
                // Signals not listed above, for example INDICATE_NO_OP, reach this default.
                return Supplier.getString(R.string.empty);
        }
    }

    /**
     * The camera is read only for FailedToConnect; every other state ignores it, so null is
     * accepted there.
     */
    public static String getMessage(CalreDorCamera calreDorCamera, BluetoothConnectionState bluetoothConnectionState) {
        switch (bluetoothConnectionState) {
            case Unknown:
                return Supplier.getString(R.string.connectionStateUnknown);

            case Connected:
                return Supplier.getString(R.string.connectedWithCamera);

            case Connecting:
                return Supplier.getString(R.string.connectingWithCamera);

            case Disconnected:
                return Supplier.getString(R.string.disconnectedFromCamera);

            case FailedToConnect:
                // With no camera the generic message is used; otherwise String.format fills the
                // unableToConnectWithDeviceName resource with getName().
                if (calreDorCamera == null)
                    return Supplier.getString(R.string.unableToConnectWithTheDevice);
                else
                    return String.format(Supplier.getString(R.string.unableToConnectWithDeviceName), calreDorCamera.getName());

            default:
                return Supplier.getString(R.string.empty);
        }
    }

    /**
     * Only the start and end of the onboard data write have messages. The end message pairs with
     * progress stage 1 in OnboardEventsToProgressMap, the only SDK event that sets a stage there.
     */
    public static String getMessage(OnboardSdkEvent onboardSdkEvent) {
        switch (onboardSdkEvent) {
            case OnboardDataWriteStart:
                return Supplier.getString(R.string.sendingOnboardDataToCamera);

            case OnboardDataWriteEnd:
                return Supplier.getString(R.string.onboardDataIsSentToCameraWaitingForCameraReply);

            default:
                return Supplier.getString(R.string.empty);
        }
    }
}
