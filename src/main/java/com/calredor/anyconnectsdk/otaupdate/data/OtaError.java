/*
 * Three failure kinds that the download and update listeners receive in their fail callbacks.
 */
package com.calredor.anyconnectsdk.otaupdate.data;

public enum OtaError {
    IntegrityError,
    InterruptedError,
    GeneralError
}
