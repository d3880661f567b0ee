/*
 * Holds the recording details of a media record as Gson maps them from JSON keys of the same
 * names, with plain getters and setters and a toString for logging. A single URL and a list of
 * URLs are kept side by side; nothing here ties them together or checks that startTime precedes
 * endTime.
 */
package com.calredor.sampleapp.notification.vision.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MediaRecordData
{

    @SerializedName("recordingUrl")
    private String recordingUrl;

    /**
     * Primitive longs read as 0 when the key is missing from the JSON, unlike the String and list
     * fields, which stay null.
     */
    @SerializedName("seekPos")
    private long seekPos;

    @SerializedName("startTime")
    private long startTime;

    @SerializedName("endTime")
    private long endTime;

    @SerializedName("recordingUrls")
    private ArrayList<String> recordingUrls;

    public String getRecordingUrl()
    {
        return recordingUrl;
    }

    public void setRecordingUrl(String recordingUrl)
    {
        this.recordingUrl = recordingUrl;
    }

    public long getSeekPos()
    {
        return seekPos;
    }

    public void setSeekPos(long seekPos)
    {
        this.seekPos = seekPos;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    /**
     * Returns the stored list itself, so callers that change it change this object's state.
     */
    public ArrayList<String> getRecordingUrls()
    {
        return recordingUrls;
    }

    public void setRecordingUrls(ArrayList<String> recordingUrls)
    {
        this.recordingUrls = recordingUrls;
    }

    @Override
    public String toString()
    {
        return "MediaRecordData{" +
                "recordingUrl='" + recordingUrl + '\'' +
                ", recordingUrls=" + recordingUrls +
                ", seekPos=" + seekPos +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
