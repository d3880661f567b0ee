/*
 * Holds a Firmware array and a token string, and renders both as text in toString.
 */
package com.calredor.access;

import java.util.Arrays;

public class FirmwareResponse {

    protected String continuationToken;
    protected Firmware[] data;

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    public void setData(Firmware[] data) {
        this.data = data;
    }

    public Firmware[] getData() {
        return data;
    }

    /**
     * Example: with token "t1" and one element this gives FirmwareResponse{continuationToken='t1',
     * data=[com.calredor.access.Firmware@…]}, because Firmware has no toString of its own. A null
     * array prints as data=null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FirmwareResponse{");
        sb.append("continuationToken='").append(continuationToken).append('\'');
        sb.append(", data=").append(Arrays.toString(data));
        sb.append('}');
        return sb.toString();
    }
}
