/*
 * Holds one Descriptions value that Gson fills from the JSON key descriptions, left null when the
 * key is missing.
 */
package com.calredor.sampleapp.vision.data.timelinepeople;

import com.google.gson.annotations.SerializedName;

public class ImageAnalytics {
    @SerializedName("descriptions")
    private Descriptions descriptions;

    public Descriptions getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(Descriptions descriptions) {
        this.descriptions = descriptions;
    }
}
