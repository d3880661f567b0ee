/*
 * Package-private callback for a bulk firmware list request; it delivers either one
 * FirmwareResponseBulk or an exception.
 */
package com.calredor.anyconnectsdk.otaupdate.api.check;

import com.calredor.access.FirmwareResponseBulk;

interface BulkFirmwareListListener {

    public abstract void onResponse(FirmwareResponseBulk firmwareResponseBulk);

    public abstract void onError(Exception e);

}
