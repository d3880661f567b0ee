/*
 * Holds an Events array and a token string, and turns the array into a List on each getData call.
 */
package com.calredor.access;

import java.util.Arrays;
import java.util.List;

public class DeviceEventsResponse {
    protected String continuationToken;
    protected Events[] data;

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    public void setData(Events[] data) {
        this.data = data;
    }

    /**
     * Arrays.asList wraps data without copying, so set writes into the array, while add and remove
     * throw UnsupportedOperationException.
     */
    public List<Events> getData() {
        return Arrays.asList(data);
    }
}
