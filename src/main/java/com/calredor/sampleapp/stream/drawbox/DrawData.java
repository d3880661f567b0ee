/*
 * Holds one detection box that Gson parses from JSON, matching each field to the name in its
 * SerializedName annotation. The getters and setters only read and write those fields, with no
 * checks or conversion.
 */
package com.calredor.sampleapp.stream.drawbox;

import com.google.gson.annotations.SerializedName;

/**
 * One detection box to draw over the video: its corners in video pixels, the label with the
 * detector's confidence (a percentage) and the tag that picks its colors. Gson fills it from the
 * stream's AI JSON, whose field names these are.
 */
public class DrawData {

    /**
     * Gson leaves a field that is missing from the JSON at its Java default, so an absent corner
     * or confidence reads as 0 and an absent label, tag or event type reads as null.
     */
    @SerializedName("minX")
    private float minX;

    @SerializedName("minY")
    private float minY;

    /**
     * Together with minX this gives the box's width as maxX minus minX; for example, minX 100 and
     * maxX 250 give a box 150 wide. Nothing here checks that the max is at least the min.
     */
    @SerializedName("maxX")
    private float maxX;

    @SerializedName("maxY")
    private float maxY;

    @SerializedName("label")
    private String label;

    @SerializedName("confidence")
    private float confidence;

    @SerializedName("tag")
    private String tag;

    @SerializedName("eventType")
    private String eventType;

    /**
     * Kept as the long the JSON gives, with no unit conversion applied here.
     */
    @SerializedName("timestamp")
    private long timestamp;

    public float getMinX() {
        return minX;
    }

    public void setMinX(float minX) {
        this.minX = minX;
    }

    public float getMinY() {
        return minY;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    public float getMaxX() {
        return maxX;
    }

    public void setMaxX(float maxX) {
        this.maxX = maxX;
    }

    public float getMaxY() {
        return maxY;
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
