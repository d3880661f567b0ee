/*
 * Holds a FirmwareV2 array together with a token string and a numeric endpointId, and prints all
 * three in toString.
 */
package com.calredor.access;

import java.util.Arrays;

public class FirmwareResponseV2 {

    protected String continuationToken;
    /**
     * A primitive long, so it reads 0 until setEndpointId is called.
     */
    protected long endpointId;
    protected FirmwareV2[] data;

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    public long getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(long endpointId) {
        this.endpointId = endpointId;
    }

    public void setData(FirmwareV2[] data) {
        this.data = data;
    }

    public FirmwareV2[] getData() {
        return data;
    }

    /**
     * Fields print in the fixed order token, endpointId, data. A fresh object gives
     * FirmwareResponseV2{continuationToken='null', endpointId=0, data=null}, since a null String
     * is appended as null inside the quotes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FirmwareResponseV2{");
        sb.append("continuationToken='").append(continuationToken).append('\'');
        sb.append(", endpointId=").append(endpointId);
        sb.append(", data=").append(Arrays.toString(data));
        sb.append('}');
        return sb.toString();
    }
}
