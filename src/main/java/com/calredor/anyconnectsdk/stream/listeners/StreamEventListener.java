/*
 * Callback for a peer's stream lifecycle: start, start failure, pause, resume and stop, with
 * reasons for failure and stop.
 */
package com.calredor.anyconnectsdk.stream.listeners;

import com.calredor.stream.Stream;

public interface StreamEventListener {
    void onStreamStart(String peerId);
    void onStreamStartFail(String peerId, Stream.StartStreamFailReason startStreamFailReason);
    void onStreamPause(String peerId);
    void onStreamResume(String peerId);
    void onStreamStop(String peerId, Stream.StreamStopReason streamStopReason);
    /**
     * Default no-op, so implementers override it only if they handle a removed source track.
     */
    default void onStreamSourceRemoved(String endpointId, int track) {}
}
