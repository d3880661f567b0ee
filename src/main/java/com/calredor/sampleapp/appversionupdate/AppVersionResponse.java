/*
 * Gson model of the version endpoint's body: data is the list of version records and
 * continuationToken is the string sent beside it. AppUpdateCommand treats a null or empty data
 * list as no update and reads only the first entry.
 */
package com.calredor.sampleapp.appversionupdate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * APIs response for getting app version
 */
public class AppVersionResponse
{

    /**
     * Version info list
     */
    @SerializedName("data")
    private List<VersionData> data;

    @SerializedName("continuationToken")
    private String continuationToken;

    public void setData(List<VersionData> data)
    {
        this.data = data;
    }

    public List<VersionData> getData()
    {
        return data;
    }

    public void setContinuationToken(String continuationToken)
    {
        this.continuationToken = continuationToken;
    }

    public String getContinuationToken()
    {
        return continuationToken;
    }

    @Override
    public String toString()
    {
        return "Response{" + "data = '" + data + '\'' + ",continuationToken = '" +
                continuationToken + '\'' + "}";
    }
}
