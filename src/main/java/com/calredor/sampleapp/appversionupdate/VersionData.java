/*
 * Gson model of one app version record; each field is filled from the JSON key named in its
 * SerializedName annotation and exposed through a plain getter and setter. AppUpdateCommand reads
 * only versionNumber, message and forceUpdate from the first record, and the other fields are
 * carried but not read there. Keys missing from the JSON leave the strings null and forceUpdate
 * false.
 */
package com.calredor.sampleapp.appversionupdate;

import com.google.gson.annotations.SerializedName;

public class VersionData {

    /**
     * Class that holds all the version related info
     * */

    /**
     * created by
     * */
    @SerializedName("createdBy")
    private String createdBy;

    /**
     * tenant Id
     * */
    @SerializedName("tenantId")
    private String tenantId;

    /**
     * id
     * */
    @SerializedName("id")
    private String id;

    /**
     * forceUpdate
     * */
    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    /**
     * message
     * */
    @SerializedName("message")
    private String message;

    /**
     * build number
     * */
    @SerializedName("buildNumber")
    private String buildNumber;

    /**
     * version number
     * */
    @SerializedName("versionNumber")
    private String versionNumber;

    /**
     * platform
     * */
    @SerializedName("platform")
    private String platform;

    public void setCreatedBy(String createdBy){
        this.createdBy = createdBy;
    }

    public String getCreatedBy(){
        return createdBy;
    }

    public void setTenantId(String tenantId){
        this.tenantId = tenantId;
    }

    public String getTenantId(){
        return tenantId;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    public void setForceUpdate(boolean forceUpdate){
        this.forceUpdate = forceUpdate;
    }

    /**
     * A missing forceUpdate key leaves the primitive at false, so the update is then treated as
     * optional.
     */
    public boolean isForceUpdate(){
        return forceUpdate;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public String getMessage(){
        return message;
    }

    public void setBuildNumber(String buildNumber){
        this.buildNumber = buildNumber;
    }

    public String getBuildNumber(){
        return buildNumber;
    }

    public void setVersionNumber(String versionNumber){
        this.versionNumber = versionNumber;
    }

    /**
     * AppUpdateCommand splits this on dots and parses each part as an int, so only digits and dots
     * compare; anything else makes that check report an error, and null means no update.
     */
    public String getVersionNumber(){
        return versionNumber;
    }

    public void setPlatform(String platform){
        this.platform = platform;
    }

    public String getPlatform(){
        return platform;
    }

    @Override
    public String toString(){
        // Labels the output DataItem, quotes every value including forceUpdate, and prints a null
        // field as the word null.
        return
                "DataItem{" +
                        "createdBy = '" + createdBy + '\'' +
                        ",tenantId = '" + tenantId + '\'' +
                        ",id = '" + id + '\'' +
                        ",forceUpdate = '" + forceUpdate + '\'' +
                        ",message = '" + message + '\'' +
                        ",buildNumber = '" + buildNumber + '\'' +
                        ",versionNumber = '" + versionNumber + '\'' +
                        ",platform = '" + platform + '\'' +
                        "}";
    }
}
