/*
 * Gson fills the private fields by reflection, matching them to JSON keys through SerializedName;
 * there are no setters, so values only ever come from parsing.
 */
package com.calredor.anyconnectsdk.otaupdate.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an OTA status message text. Status holds a progress percentage for the
 * *_IN_PROGRESS states and an OtaError name for the *_FAILURE states; any missing field is null.
 */
public class OtaResponse {

    @SerializedName("state")
    private String state;

    @SerializedName("currentVersion")
    private String currentVersion;

    @SerializedName("deployedVersion")
    private String deployedVersion;

    /**
     * Kept as a string in every state, so a percentage arrives as text and the caller has to parse
     * it or look up the error name, depending on state.
     */
    @SerializedName("status")
    private String status;

    public String getState() {
        return state;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getDeployedVersion() {
        return deployedVersion;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "OtaResponse{" +
                "state='" + state + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", deployedVersion='" + deployedVersion + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
