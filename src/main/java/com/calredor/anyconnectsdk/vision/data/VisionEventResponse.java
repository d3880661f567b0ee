/*
 * Pairs an endpoint id with its events response; both fields are set only in the constructor and
 * have no setters, so an instance keeps the same id and response object for its whole life.
 */
package com.calredor.anyconnectsdk.vision.data;

import com.calredor.access.DeviceEventsResponse;

/**
 * Holds the endpoint id and the events response as given; the response is not copied.
 */
public class VisionEventResponse {
    private String endpointId;
    private DeviceEventsResponse response;

    public VisionEventResponse(String endpointId, DeviceEventsResponse response) {
        this.endpointId = endpointId;
        this.response = response;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public DeviceEventsResponse getResponse() {
        return response;
    }
}
