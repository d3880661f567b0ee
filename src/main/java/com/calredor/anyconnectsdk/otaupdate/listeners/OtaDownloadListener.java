/*
 * Callbacks that report one package download for an endpoint, covering start, progress, success
 * and failure; every call carries the endpoint id, package version and transfer id, and a failure
 * also carries an OtaError.
 */
package com.calredor.anyconnectsdk.otaupdate.listeners;

import com.calredor.anyconnectsdk.otaupdate.data.OtaError;

public interface OtaDownloadListener {
    void onDownloadStart(String endpointId, String downloadablePackageVersion, String transferId);
    void onDownloadProgress(String endpointId, String downloadablePackageVersion, String transferId, int progress);
    void onDownloadSuccess(String endpointId, String downloadablePackageVersion, String transferId);
    void onDownloadFail(String endpointId, String downloadablePackageVersion, String transferId, OtaError errorCode);
}
