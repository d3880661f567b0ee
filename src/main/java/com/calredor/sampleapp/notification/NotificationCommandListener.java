/*
 * Notification actions that NotificationCommand triggers, one per event kind.
 * NotificationDispatchService implements each by delegating to a vision, access, OTA or stream
 * notification provider, and removeStreamNotification is the only one that hides rather than
 * shows.
 */
package com.calredor.sampleapp.notification;

import com.calredor.access.PeerRole;
import com.calredor.sampleapp.camera.data.CameraStateType;

public interface NotificationCommandListener {
    void showVisionNotification(String remoteId, String message);

    void showSensorNotification(String remoteId, String message);

    void showPresenceNotification(String remoteId, CameraStateType stateType);

    void showOtaAvailableNotification(String remoteId, int version);

    void showRemoveAclNotification(String remoteId);

    void showAddAclNotification(String remoteId, PeerRole peerRole);

    void showUpdateAclNotification(String remoteId, PeerRole peerRole);

    void showStreamStartNotification(String endpointId);

    void removeStreamNotification(String endpointId);
}
