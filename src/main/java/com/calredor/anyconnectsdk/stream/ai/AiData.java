/*
 * Gson fills the private fields by reflection from matching JSON keys; apart from parsing, only
 * scale() changes an instance, and it touches only the four box coordinates.
 */
package com.calredor.anyconnectsdk.stream.ai;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one detection in the native AI JSON: a box in video pixels, what it shows and
 * how sure the detector is. Any missing field is null or 0.
 */
public class AiData {

    /**
     * The box spans minX to maxX and minY to maxY; nothing checks that each min is below its max.
     */
    @SerializedName("minX")
    private float minX;

    @SerializedName("minY")
    private float minY;

    @SerializedName("maxX")
    private float maxX;

    @SerializedName("maxY")
    private float maxY;

    @SerializedName("label")
    private String label;

    /**
     * Percentage, shown as "label [confidence%]".
     */
    @SerializedName("confidence")
    private float confidence;

    /**
     * Picks the box colours in DrawBoxColorPicker.
     */
    @SerializedName("tag")
    private String tag;

    @SerializedName("eventType")
    private String eventType;

    @SerializedName("timestamp")
    private long timestamp;

    public float getMinX() {
        return minX;
    }

    public float getMinY() {
        return minY;
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMaxY() {
        return maxY;
    }

    public String getLabel() {
        return label;
    }

    public float getConfidence() {
        return confidence;
    }

    public String getTag() {
        return tag;
    }

    public String getEventType() {
        return eventType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Multiplies the box coordinates in place, so scaling the same instance twice scales it twice.
     */
    public void scale(float scaleX, float scaleY) {
        // Example: minX 10, maxX 50, minY 10, maxY 50 with scaleX 2 and scaleY 0.5 gives x from 20
        // to 100 and y from 5 to 25; a negative factor leaves min greater than max.
        minX *= scaleX;
        maxX *= scaleX;
        minY *= scaleY;
        maxY *= scaleY;
    }

    @Override
    public String toString() {
        return "AiData{" +
                "minX=" + minX +
                ", minY=" + minY +
                ", maxX=" + maxX +
                ", maxY=" + maxY +
                ", label='" + label + '\'' +
                ", confidence=" + confidence +
                ", tag='" + tag + '\'' +
                ", eventType='" + eventType + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
