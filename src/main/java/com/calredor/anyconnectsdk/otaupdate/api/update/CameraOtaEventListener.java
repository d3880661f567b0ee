/*
 * Receives raw OTA status text from one remote camera endpoint.
 */
package com.calredor.anyconnectsdk.otaupdate.api.update;

public interface CameraOtaEventListener {
    void onOtaEvent(String remoteId, String eventText);
}
