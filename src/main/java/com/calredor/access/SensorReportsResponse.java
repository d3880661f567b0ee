/*
 * Holds a SensorSample array alongside a long endpointId, fromDate and toDate strings, and a token
 * string; getData is the only method that does more than return a field.
 */
package com.calredor.access;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SensorReportsResponse {

    /**
     * A primitive long, so it is 0 until setEndpointId is called.
     */
    protected long endpointId;
    /**
     * Both dates are kept as unparsed text, so nothing here checks that fromDate comes before
     * toDate.
     */
    protected String fromDate;
    protected String toDate;
    protected String continuationToken;
    protected SensorSample[] data;

    public String getContinuationToken() {
        return continuationToken;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }

    public long getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(long endpointId) {
        this.endpointId = endpointId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * Arrays.asList returns a fixed-size view over data, not a copy; a null data gives an empty
     * list.
     */
    public List<SensorSample> getData() {
        return data == null ? Collections.emptyList() : Arrays.asList(data);
    }

    /**
     * Storing null is allowed; getData then returns an empty list instead of failing.
     */
    public void setData(SensorSample[] data) {
        this.data = data;
    }
}
