/*
 * SDK-level reasons a stream failed to start or stopped, produced by converting the stream
 * library's stop reasons, start-fail reasons and return codes into one enum.
 */
package com.calredor.anyconnectsdk.streamv2.failure;

public enum StreamFailureType {


    SdkIntegrityFail,
    NoReason,
    NoInternet,
    ConnectError,
    InvalidConnect,
    InvalidEndpoint,
    ConnectNotReady,
    NoAvailableChannelToStream,
    NoInputSource,
    EndpointOffline,
    EndpointAccessRevoked,
    EndpointRebootOnOta,
    StreamRestartFail,
    StreamSessionClosed,
    StreamStoppedByUser,
    StreamStartFail,              // only for Stream Ret
    StreamLibraryNotStarted,      // stream library failed to start
    StreamConnectionClosed,
    InvalidParameter,

}
