/*
 * Holds four strings that are set once in the constructor and read through getters; the version
 * code is kept as a string, not a number.
 */
package com.calredor.sampleapp.customui.data;

/**
 * A camera firmware offered for update. Passed to the firmware bottom sheet as Gson JSON, so the
 * fields are plain and the class has no other state.
 */
public class FirmwareInfo {
    private String versionName;
    private String versionCode;
    private String description;
    private String downloadUrl;

    public FirmwareInfo(String versionName, String versionCode, String description, String downloadUrl) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.description = description;
        this.downloadUrl = downloadUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
