/*
 * Package-private holder declaring fields for a source endpoint id, a stream transition state and
 * a connection type.
 */
package com.calredor.anyconnectsdk.stream;

import com.calredor.stream.Stream;

class StreamConnectivityResponse {
    private String fromEndpointId;
    private Stream.StreamTransitionState streamTransitionState;
    private String connectionType;

    public StreamConnectivityResponse(String fromEndpointId, Stream.StreamTransitionState streamTransitionState, String connectionType) {
    }
}
