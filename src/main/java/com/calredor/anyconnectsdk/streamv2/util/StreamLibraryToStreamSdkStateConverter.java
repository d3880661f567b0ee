/*
 * Maps the stream library's three outcome enums, stop reasons, start-fail reasons and return
 * codes, onto the single StreamFailureType enum that listeners receive. Each overload is a
 * stateless switch, and any constant without an explicit case falls back to SdkIntegrityFail.
 */
package com.calredor.anyconnectsdk.streamv2.util;

import com.calredor.anyconnectsdk.streamv2.failure.StreamFailureType;
import com.calredor.stream.Stream;

public class StreamLibraryToStreamSdkStateConverter {

    public static StreamFailureType convert(Stream.StreamStopReason streamStopReason) {
        // Switching on a null enum throws NullPointerException, so the reason passed in must be
        // non-null; InternalStreamStartController checks for null before calling.
        switch (streamStopReason) {
            case NO_REASON:
                return StreamFailureType.NoReason;
            case OFFLINE:
                return StreamFailureType.EndpointOffline;
            case ACCESS_REVOKED:
                return StreamFailureType.EndpointAccessRevoked;
            case DEVICE_REBOOT_ON_OTA:
                return StreamFailureType.EndpointRebootOnOta;
            case RESTART_FAILED:
                return StreamFailureType.StreamRestartFail;
            case SESSION_CLOSED:
                return StreamFailureType.StreamSessionClosed;
            // InternalStreamFailureController handles STOPPED_BY_USER itself, so this case is
            // reached only through other callers such as the start controller's stop-reason path.
            case STOPPED_BY_USER:
                return StreamFailureType.StreamStoppedByUser;
            case CONNECTION_CLOSED:
                return StreamFailureType.StreamConnectionClosed;
            default:
                return StreamFailureType.SdkIntegrityFail;
        }
    }

    public static StreamFailureType convert(Stream.StartStreamFailReason startStreamFailReason) {
        switch (startStreamFailReason) {
            case NO_REASON:
                return StreamFailureType.NoReason;
            case NO_INTERNET:
                return StreamFailureType.NoInternet;
            case CONNECT_ERROR:
                return StreamFailureType.ConnectError;
            case INVALID_CONNECT:
                return StreamFailureType.InvalidConnect;
            case INVALID_ENDPOINT:
                return StreamFailureType.InvalidEndpoint;
            case CONNECT_NOT_READY:
                return StreamFailureType.ConnectNotReady;
            case NO_AVAILABLE_CHANNELS_TO_STREAM:
                return StreamFailureType.NoAvailableChannelToStream;
            case NO_INPUT_SOURCE:
                return StreamFailureType.NoInputSource;
            default:
                return StreamFailureType.SdkIntegrityFail;
        }
    }

    public static StreamFailureType convert(Stream.StreamRet streamRet) {
        switch (streamRet) {
            // OK has no failure counterpart and, like any unlisted code, yields SdkIntegrityFail.
            case OK:
                return StreamFailureType.SdkIntegrityFail;
            case FAIL:
                return StreamFailureType.StreamStartFail;
            case NOT_STARTED:
                return StreamFailureType.StreamLibraryNotStarted;
            case INVALID_PARAMETERS:
                return StreamFailureType.InvalidParameter;
            default:
                return StreamFailureType.SdkIntegrityFail;
        }
    }

}
