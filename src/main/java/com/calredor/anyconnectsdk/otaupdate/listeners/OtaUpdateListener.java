/*
 * Update-phase counterpart of the download callbacks: start, progress, success and failure for one
 * package on one endpoint, keyed by the same three ids, with failures carrying an OtaError.
 */
package com.calredor.anyconnectsdk.otaupdate.listeners;

import com.calredor.anyconnectsdk.otaupdate.data.OtaError;

public interface OtaUpdateListener {
    void onUpdateStart(String endpointId, String downloadablePackageVersion, String transferId);
    void onUpdateProgress(String endpointId, String downloadablePackageVersion, String transferId, int progress);
    void onUpdateSuccess(String endpointId, String downloadablePackageVersion, String transferId);
    void onUpdateFail(String endpointId, String downloadablePackageVersion, String transferId, OtaError errorCode);
}
