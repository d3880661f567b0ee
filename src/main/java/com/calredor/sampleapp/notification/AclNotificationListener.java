/*
 * Callback for access-list changes: a peer's camera presence state, or a role change tagged as
 * added, existing or removed.
 */
package com.calredor.sampleapp.notification;

import com.calredor.access.PeerRole;
import com.calredor.access.PeerStatus;
import com.calredor.sampleapp.camera.data.CameraStateType;

public interface AclNotificationListener {
    void onAclPresenceChanged(String remoteId, CameraStateType cameraStateType);

    void onAclRoleChanged(String original, PeerRole peerRole, PeerStatus status);
}
