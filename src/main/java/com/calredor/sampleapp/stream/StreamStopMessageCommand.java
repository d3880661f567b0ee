/*
 * Chooses toast text for a stream the library stopped, mapping each stop reason to a string
 * resource with the camera name put in. showMessageOnStreamStoppedByLibrary returns at once for a
 * user stop. Otherwise it shows a toast only when a camera name is found and the message is not
 * empty.
 */
package com.calredor.sampleapp.stream;

import android.content.Context;
import android.text.TextUtils;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.customui.InfoToast;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.Supplier;

public class StreamStopMessageCommand {

    public static void showMessageOnStreamStoppedByLibrary(Context context, String endpointId, Stream.StreamStopReason stopReason) {
        if (stopReason == Stream.StreamStopReason.STOPPED_BY_USER) {
            return;
        }
        String cameraName = CameraInfoProvider.getName(endpointId);
        if (!TextUtils.isEmpty(cameraName)) {
            String toastMessage = getStreamStopMessage(cameraName, stopReason);
            if (!TextUtils.isEmpty(toastMessage)) {
                InfoToast.makeText(context, toastMessage, 1).show();
            }
        }
    }

    /**
     * Any reason not matched here, including null, gets cameraFacedUnexpectedProblem.
     * StreamStartFailureMessageCommand.getStreamStopMessage falls back to unableToConnectToDevice
     * instead.
     */
    public static String getStreamStopMessage(String cameraName, Stream.StreamStopReason stopReason) {
        if (stopReason == Stream.StreamStopReason.ACCESS_REVOKED) {
            return String.format(Supplier.getString(R.string.noLongerAccessToCamera), cameraName);
        }
        if (stopReason == Stream.StreamStopReason.CONNECTION_CLOSED) {
            return String.format(Supplier.getString(R.string.cameraStreamingConnectionClosed), cameraName);
        }
        if (stopReason == Stream.StreamStopReason.DEVICE_REBOOT_ON_OTA) {
            return String.format(Supplier.getString(R.string.cameraRestartingAfterFirmwareUpdate), cameraName);
        }
        if (stopReason == Stream.StreamStopReason.OFFLINE) {
            return String.format(Supplier.getString(R.string.cameraIsOffline), cameraName);
        }
        if (stopReason == Stream.StreamStopReason.RESTART_FAILED) {
            return String.format(Supplier.getString(R.string.cameraStreamingFailedToRestart), cameraName);
        }
        if (stopReason == Stream.StreamStopReason.SESSION_CLOSED) {
            return String.format(Supplier.getString(R.string.cameraStreamingSessionClosed), cameraName);
        }
        // Reached only by direct callers, since showMessageOnStreamStoppedByLibrary returns
        // earlier for this reason. The empty string stops a toast from being shown.
        if (stopReason == Stream.StreamStopReason.STOPPED_BY_USER) {
            return "";
        }
        return String.format(Supplier.getString(R.string.cameraFacedUnexpectedProblem), cameraName);
    }
}
