/*
 * Callback that receives either one firmware entry for an endpoint or the error explaining why
 * none was found.
 */
package com.calredor.anyconnectsdk.otaupdate.api.check;

import com.calredor.access.FirmwareV2;

public interface CameraFirmwareDetailsListener {

    public void onResponse(FirmwareV2 firmware);

    public void onError(Exception e);

}
