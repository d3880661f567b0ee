/*
 * Maps one face box from the analysis JSON onto four pixel fields set by key. Left and top are the
 * corner, and adding width and height gives the opposite edges.
 */
package com.calredor.sampleapp.vision.data.timelinepeople;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of "faceRectangleList": the face's box in image pixels.
 */
public class FaceRectangleList {
    /**
     * Boxed Integer: a key absent from the JSON leaves it null, and unboxing that into an int
     * throws NullPointerException.
     */
    @SerializedName("top")
    private Integer top;
    @SerializedName("left")
    private Integer left;
    @SerializedName("width")
    private Integer width;
    @SerializedName("height")
    private Integer height;

    public Integer getTop() {
        return top;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public Integer getLeft() {
        return left;
    }

    public void setLeft(Integer left) {
        this.left = left;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
