/*
 * Pairs an endpoint id with the users associated with it; the constructor stores both as given and
 * the getters return them, with no setters.
 */
package com.calredor.anyconnectsdk.accesscontrol.data;

import com.calredor.access.AssociatedUser;

public class AssociatedUserResponse {
    private String endpointId;
    private AssociatedUser[] associatedUser;

    public AssociatedUserResponse(String endpointId, AssociatedUser[] associatedUser) {
        this.endpointId = endpointId;
        this.associatedUser = associatedUser;
    }

    public String getEndpointId() {
        return endpointId;
    }

    /**
     * Returns the stored array itself, so callers share it with this object.
     */
    public AssociatedUser[] getAssociatedUser() {
        return associatedUser;
    }
}
