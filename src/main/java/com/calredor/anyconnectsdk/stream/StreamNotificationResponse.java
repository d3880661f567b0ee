/*
 * Immutable value passed to notification listeners, telling whether an endpoint's stream started
 * or stopped. START responses from the presenter always carry status true, and STOP responses
 * carry the stop call's status.
 */
package com.calredor.anyconnectsdk.stream;

public class StreamNotificationResponse {
    private StreamState streamState;
    private String endpointId;
    private boolean status;

    public StreamState getStreamState() {
        return streamState;
    }

    /**
     * Package-private, so only code in this package creates responses.
     */
    StreamNotificationResponse(StreamState streamState, String endpointId, boolean status) {
        this.streamState = streamState;
        this.endpointId = endpointId;
        this.status = status;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public boolean isStatus() {
        return status;
    }

    public enum StreamState {
        START, STOP
    }
}
