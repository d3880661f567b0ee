/*
 * Static lookups of camera details from the endpoint repository, keyed by camera id. Each call
 * queries AclEndpointRepo.get() afresh. Except for get, a missing endpoint or name becomes a
 * default rather than null: an empty name, PeerRole.Unknown or CameraStateType.None. get returns
 * the repository result as is, which may be null.
 */
package com.calredor.sampleapp.appDatabase;

import android.text.TextUtils;

import com.calredor.access.PeerRole;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo;
import com.calredor.sampleapp.camera.data.CameraStateType;

public class CameraInfoProvider {
    public static String getName(String cameraId) {
        String cameraName = AclEndpointRepo.get().getEndpointNameFromId(cameraId);
        // A null name and an empty name both yield the empty string, so callers never receive
        // null.
        if (!TextUtils.isEmpty(cameraName))
            return cameraName;
        else
            return "";
    }

    public static PeerRole getRole(String cameraId) {
        ACLEndpoint aclEndpoint = AclEndpointRepo.get().getAclEndpointFromId(cameraId);
        if (aclEndpoint != null)
            return aclEndpoint.getRole();
        else
            return PeerRole.Unknown;
    }

    public static CameraStateType getCameraState(String cameraId) {
        ACLEndpoint aclEndpoint = AclEndpointRepo.get().getAclEndpointFromId(cameraId);
        if (aclEndpoint!=null)
            return aclEndpoint.getState();
        else
            return CameraStateType.None;
    }

    public static ACLEndpoint get(String cameraId){
        return AclEndpointRepo.get().getAclEndpointFromId(cameraId);
    }

    public static boolean hasEndpoint(String cameraId){
       // Fetches the whole endpoint only to test for presence; no defaults apply.
       return AclEndpointRepo.get().getAclEndpointFromId(cameraId)!=null;
    }
}
