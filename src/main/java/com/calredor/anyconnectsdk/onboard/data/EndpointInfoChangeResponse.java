/*
 * Groups a ChangedInfo with its endpoint string and changed-data string; all three are set in the
 * constructor, and no setters exist.
 */
package com.calredor.anyconnectsdk.onboard.data;

import com.calredor.access.ChangedInfo;

public class EndpointInfoChangeResponse {
    private ChangedInfo info;
    private String endpoint;
    private String changedData;

    public EndpointInfoChangeResponse(ChangedInfo info, String endpoint, String changedData) {
        this.info = info;
        this.endpoint = endpoint;
        this.changedData = changedData;
    }

    public String getChangedData() {
        return changedData;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public ChangedInfo getInfo() {
        return info;
    }

}
