/*
 * Turns stream start failure reasons and stream failure types into user-facing text that names the
 * camera. Each message is a string resource with the camera name put in by String.format.
 * showStreamStartFailureMessage looks up the name, builds the text with
 * getStreamStartFailureMessage and shows it as a toast. getStreamStopMessage does the same mapping
 * for StreamFailureType values.
 */
package com.calredor.sampleapp.stream;

import android.content.Context;
import android.text.TextUtils;

import com.calredor.anyconnectsdk.streamv2.failure.StreamFailureType;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.customui.InfoToast;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.Supplier;

public class StreamStartFailureMessageCommand {

    /**
     * No toast appears when no camera name is found for the endpoint or when the built message is
     * empty.
     */
    public static void showStreamStartFailureMessage(Context context, String endpointId, Stream.StartStreamFailReason failReason) {
        String cameraName = CameraInfoProvider.getName(endpointId);
        if (!TextUtils.isEmpty(cameraName)) {
            String toastMessage = getStreamStartFailureMessage(cameraName, failReason);
            if (!TextUtils.isEmpty(toastMessage)) {
                InfoToast.makeText(context, toastMessage, 1).show();
            }
        }
    }

    /**
     * Four reasons get specific texts. Any other reason, including null, since each == check then
     * fails, gets the generic unableToConnectToDevice text.
     */
    public static String getStreamStartFailureMessage(String cameraName, Stream.StartStreamFailReason failReason) {
        if (failReason == Stream.StartStreamFailReason.INVALID_ENDPOINT) {
            return String.format(Supplier.getString(R.string.cameraIdIsNotValidFor), cameraName);
        }
        if (failReason == Stream.StartStreamFailReason.NO_AVAILABLE_CHANNELS_TO_STREAM) {
            return String.format(Supplier.getString(R.string.noAvailableFreeChannelToStream), cameraName);
        }
        if (failReason == Stream.StartStreamFailReason.NO_INTERNET) {
            return String.format(Supplier.getString(R.string.noInternetConnection), cameraName);
        }
        if (failReason == Stream.StartStreamFailReason.NO_INPUT_SOURCE) {
            return String.format(Supplier.getString(R.string.noInputSourceToStream), cameraName);
        }
        return String.format(Supplier.getString(R.string.unableToConnectToDevice), cameraName);
    }

    /**
     * Switching on a null failureType throws NullPointerException. For example, EndpointOffline
     * with camera name "Front Door" returns the cameraIsOffline text with "Front Door" put in.
     */
    public static String getStreamStopMessage(String cameraName, StreamFailureType failureType) {
        switch (failureType) {
            case NoInternet:
                return String.format(Supplier.getString(R.string.noInternetConnection), cameraName);
            case EndpointOffline:
                return String.format(Supplier.getString(R.string.cameraIsOffline), cameraName);
            case InvalidEndpoint:
                return String.format(Supplier.getString(R.string.cameraIdIsNotValidFor), cameraName);
            case StreamRestartFail:
                return String.format(Supplier.getString(R.string.cameraStreamingFailedToRestart), cameraName);
            case EndpointRebootOnOta:
                return String.format(Supplier.getString(R.string.cameraRestartingAfterFirmwareUpdate), cameraName);
            case StreamSessionClosed:
                return String.format(Supplier.getString(R.string.cameraStreamingSessionClosed), cameraName);
            case EndpointAccessRevoked:
                return String.format(Supplier.getString(R.string.noLongerAccessToCamera), cameraName);
            case StreamConnectionClosed:
                return String.format(Supplier.getString(R.string.cameraStreamingConnectionClosed), cameraName);
            case NoAvailableChannelToStream:
                return String.format(Supplier.getString(R.string.noAvailableFreeChannelToStream), cameraName);
            case NoInputSource:
                return String.format(Supplier.getString(R.string.noInputSourceToStream), cameraName);
            // An empty string makes callers that check TextUtils.isEmpty show nothing for a
            // user-initiated stop.
            case StreamStoppedByUser:
                return "";
            // The listed types and any type not named above share the generic
            // unableToConnectToDevice text.
            case SdkIntegrityFail:
            case StreamLibraryNotStarted:
            case ConnectError:
            case InvalidConnect:
            case ConnectNotReady:
            case StreamStartFail:
            case InvalidParameter:
            case NoReason:
            default:
                return String.format(Supplier.getString(R.string.unableToConnectToDevice), cameraName);
        }
    }
}
