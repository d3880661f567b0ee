/*
 * Callback for an endpoint's stream start, start failure and stop, with a reason on failure or
 * stop.
 */
package com.calredor.anyconnectsdk.stream.listeners;

import com.calredor.stream.Stream;

public interface StreamStartListener {
    void onStreamStart(String endpointId);
    void onStreamStartFail(String endpointId, Stream.StartStreamFailReason startStreamFailReason);
    void onStreamStop(String endpointId, Stream.StreamStopReason streamStopReason);
}
