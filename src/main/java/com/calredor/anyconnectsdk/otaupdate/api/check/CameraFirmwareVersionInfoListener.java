/*
 * Callback contract that receives a list of firmware version records or an error.
 */
package com.calredor.anyconnectsdk.otaupdate.api.check;

import java.util.List;

public interface CameraFirmwareVersionInfoListener {

    void onResponse(List<CameraFirmwareVersionInfo> deviceInfoList);

    void onError(Exception exception);
}
