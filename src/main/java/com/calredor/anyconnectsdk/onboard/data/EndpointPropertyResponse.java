/*
 * Pairs an integer status with a map of endpoint property names to values; the map reference is
 * stored as passed, so later changes by the caller stay visible.
 */
package com.calredor.anyconnectsdk.onboard.data;

import java.util.HashMap;

public class EndpointPropertyResponse {
    private int status;
    private HashMap<String, String> endpointProperties;

    public EndpointPropertyResponse(int status, HashMap<String, String> endpointProperties) {
        this.status = status;
        this.endpointProperties = endpointProperties;
    }

    public int getStatus() {
        return status;
    }

    public HashMap<String, String> getEndpointProperties() {
        return endpointProperties;
    }
}
