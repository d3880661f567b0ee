/*
 * Names the stages of an update, from not started through download and install, with separate
 * download and update error values.
 */
package com.calredor.sampleapp.accesscontrol.details.data;

public enum OtaUpdateState {
    NotStarted,
    UpdateTriggered,
    DownloadStarted,
    DownloadError,
    UpdateStarted,
    UpdateFinished,
    UpdateError
}
