/*
 * Bundles an endpoint id and package version with a download listener and an update listener, so
 * both phases of one package update travel as one object. Values are set only in the constructor
 * and have no setters.
 */
package com.calredor.anyconnectsdk.otaupdate.listeners;

public class OtaListener {

    private String endpointId;
    private String downloadablePackageVersion;
    private OtaDownloadListener otaDownloadListener;
    private OtaUpdateListener otaUpdateListener;

    public String getEndpointId() {
        return endpointId;
    }

    public String getDownloadablePackageVersion() {
        return downloadablePackageVersion;
    }

    public OtaDownloadListener getOtaDownloadListener() {
        return otaDownloadListener;
    }

    public OtaUpdateListener getOtaUpdateListener() {
        return otaUpdateListener;
    }

    /**
     * Nothing is checked here, so a null id or listener passed in comes back as null from its
     * getter.
     */
    public OtaListener(String endpointId, String downloadablePackageVersion, OtaDownloadListener otaDownloadListener, OtaUpdateListener otaUpdateListener) {
        this.endpointId = endpointId;
        this.downloadablePackageVersion = downloadablePackageVersion;
        this.otaDownloadListener = otaDownloadListener;
        this.otaUpdateListener = otaUpdateListener;
    }
}
