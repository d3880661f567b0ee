/*
 * Carries one person identification record that Gson builds from JSON by matching each
 * @SerializedName key to its field. The accessors do nothing beyond plain reads and writes. No
 * value is checked or converted, so every field holds exactly what the JSON supplied, or null when
 * its key was missing.
 */
package com.calredor.sampleapp.vision.data.timelinepeople;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IdentifyValList {
    @SerializedName("personId")
    private String personId;
    /**
     * The timestamp and the endpoint reported time are kept as unparsed strings, so any date
     * handling is up to the caller.
     */
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("endpointId")
    private String endpointId;
    /**
     * Starting at null means a missing key gives a null list, not an empty one; check for null
     * before looping over it.
     */
    @SerializedName("identifiedCandidateList")
    private List<String> identifiedCandidateList = null;
    @SerializedName("faceRectangleList")
    private List<FaceRectangleList> faceRectangleList = null;
    @SerializedName("imageAnalytics")
    private ImageAnalytics imageAnalytics;
    @SerializedName("endpointReportedTime")
    private String endpointReportedTime;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    /**
     * Hands out the field's own list object, so adding or removing items through it alters this
     * record.
     */
    public List<String> getIdentifiedCandidateList() {
        return identifiedCandidateList;
    }

    public void setIdentifiedCandidateList(List<String> identifiedCandidateList) {
        this.identifiedCandidateList = identifiedCandidateList;
    }

    public List<FaceRectangleList> getFaceRectangleList() {
        return faceRectangleList;
    }

    public void setFaceRectangleList(List<FaceRectangleList> faceRectangleList) {
        this.faceRectangleList = faceRectangleList;
    }

    /**
     * Stays null if the JSON had no imageAnalytics entry.
     */
    public ImageAnalytics getImageAnalytics() {
        return imageAnalytics;
    }

    public void setImageAnalytics(ImageAnalytics imageAnalytics) {
        this.imageAnalytics = imageAnalytics;
    }

    public String getEndpointReportedTime() {
        return endpointReportedTime;
    }

    public void setEndpointReportedTime(String endpointReportedTime) {
        this.endpointReportedTime = endpointReportedTime;
    }
}
