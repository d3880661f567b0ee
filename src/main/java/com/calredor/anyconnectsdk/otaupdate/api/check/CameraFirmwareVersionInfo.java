/*
 * Holds one camera's installed firmware version and the newest version offered for it, with the
 * download URL for that newest version; all fields are mutable through setters.
 */
package com.calredor.anyconnectsdk.otaupdate.api.check;

/**
 * This object outlines the current firmware version of a camera
 * and the latest available version for the package.
 */


public class CameraFirmwareVersionInfo {
    private String endpointId;
    private int currentVersion;
    private int latestVersion;
    private String latestVersionDownloadUrl;

    public CameraFirmwareVersionInfo(String endpointId, int currentVersion, int latestVersion, String latestVersionDownloadUrl) {
        this.endpointId = endpointId;
        this.currentVersion = currentVersion;
        this.latestVersion = latestVersion;
        this.latestVersionDownloadUrl = latestVersionDownloadUrl;
    }

    /**
     * Reports an update only when the latest version is strictly greater than the current one:
     * current 3 and latest 5 gives true, while 5 and 5, or current 6 and latest 5, gives false. It
     * is package-private, so only classes in this package can call it.
     */
    boolean isUpdateAvailable() {
        return this.latestVersion > this.currentVersion;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionDownloadUrl() {
        return latestVersionDownloadUrl;
    }

    public void setLatestVersionDownloadUrl(String latestVersionDownloadUrl) {
        this.latestVersionDownloadUrl = latestVersionDownloadUrl;
    }

    @Override
    public String toString() {
        return "CameraSoftwareVersionInfo{" +
                "endpointId='" + endpointId + '\'' +
                ", currentVersion=" + currentVersion +
                ", latestVersion=" + latestVersion +
                ", latestVersionDownloadUrl='" + latestVersionDownloadUrl + '\'' +
                '}';
    }
}
