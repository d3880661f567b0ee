/*
 * Holds the descriptions part of a parsed image-analysis payload. Gson fills the captions list
 * with nested Caption objects and the tags list with plain strings, matching them by JSON key, and
 * callers read them back through the getters.
 */
package com.calredor.sampleapp.vision.data.timelinecameravision;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the "descriptions" object of the image analytics; a key absent from the payload
 * leaves its list null.
 */
public class Descriptions {
    /**
     * The explicit null adds nothing beyond the field default. The getter returns this same list
     * instance, so a change made through it is seen by every holder of this object.
     */
    @SerializedName("captions")
    private List<Caption> captions = null;
    @SerializedName("tags")
    private List<String> tags = null;

    public List<Caption> getCaptions() {
        return captions;
    }

    public void setCaptions(List<Caption> captions) {
        this.captions = captions;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * One caption of the image with the analyser's confidence in it.
     */
    public static class Caption {
        @SerializedName("text")
        private String text;
        /**
         * Kept as a String, so a caller that ranks or compares captions must parse it to a number
         * first.
         */
        @SerializedName("confidence")
        private String confidence;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getConfidence() {
            return confidence;
        }

        public void setConfidence(String confidence) {
            this.confidence = confidence;
        }
    }
}
