/*
 * Reports whether the OTA trigger message was sent to the endpoint.
 */
package com.calredor.anyconnectsdk.otaupdate.api.update;

public interface OtaUpdateTriggerRequestListener {
    void onRequestPlacedSuccessfully();

    void onFailToPlaceRequest(Exception e);
}
