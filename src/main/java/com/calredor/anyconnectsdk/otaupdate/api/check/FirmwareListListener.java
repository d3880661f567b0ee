/*
 * Receives one endpoint's firmware response, or an error, from the fetch API.
 */
package com.calredor.anyconnectsdk.otaupdate.api.check;

import com.calredor.access.FirmwareResponseV2;

interface FirmwareListListener {

    void onResponse(FirmwareResponseV2 response);

    void onError(Exception exception);
}
