/*
 * Pairs an AppVersion array with a token string; getData hands back the same array reference
 * setData stored, so edits through either show in both.
 */
package com.calredor.access;

public class AppVersionResponse {

    protected String continuationToken;
    protected AppVersion[] data;

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    public void setData(AppVersion[] data) {
        this.data = data;
    }

    public AppVersion[] getData() {
        return data;
    }
}
