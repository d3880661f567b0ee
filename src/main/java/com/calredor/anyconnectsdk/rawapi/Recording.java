/*
 * Gson model of one media recording, read from the JSON fields named in the annotations and
 * exposed through getters only; RecordingApi returns lists of it. Equality and hashing use just
 * startTime and endTime, so recordings that differ in imager or URL but share both times count as
 * equal.
 */
package com.calredor.anyconnectsdk.rawapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class Recording {
    @SerializedName("imagerId")
    private String imagerId;

    @SerializedName("imagerIds")
    private List<String> imagerIds;

    @SerializedName("startTime")
    private int startTime;

    @SerializedName("recordingUrl")
    private String recordingUrl;

    @SerializedName("recordingUrls")
    private List<String> recordingUrls;

    @SerializedName("seekPos")
    private int seekPos;

    @SerializedName("endTime")
    private int endTime;

    public String getImagerId() {
        return imagerId;
    }

    public List<String> getImagerIds() {
        return imagerIds;
    }

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public int getStartTime() {
        return startTime;
    }

    public List<String> getRecordingUrls() {
        return recordingUrls;
    }

    public int getSeekPos() {
        return seekPos;
    }

    public int getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        // Prints null for recordingUrls when it is absent from the JSON. The single
        // imagerId is printed, but recordingUrl is not.
        return "Recording{" +
                "imagerId='" + imagerId + '\'' +
                ", imagerIds=" + imagerIds +
                ", startTime=" + startTime +
                ", recordingUrls=" + recordingUrls +
                ", seekPos=" + seekPos +
                ", endTime=" + endTime +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Recording recording = (Recording) o;

        // Example: two recordings with startTime 100 and endTime 160 are equal even if their
        // imagerId and recordingUrl differ, and a HashSet keeps only one of them.
        if (startTime != recording.startTime || endTime != recording.endTime) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals() compares, so equal objects get equal hash
        // codes.
        int result = Objects.hash(startTime, endTime);
        return result;
    }
}
