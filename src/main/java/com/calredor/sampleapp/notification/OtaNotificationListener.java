/*
 * Callback telling that a new version is available for an endpoint.
 */
package com.calredor.sampleapp.notification;

public interface OtaNotificationListener {
    void onNewUpdateAvailable(String remoteId, int version);
}
