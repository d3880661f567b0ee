/*
 * Mutable holder of one access list entry, filled through setters with no checks, so any field
 * stays null until it is set and can be overwritten at any time.
 */
package com.calredor.access;

/**
 * One endpoint on this user's access list, with the role this user holds on it; null means not
 * set.
 */
public class AssociatedEndpoint {

    protected String mEndpointId;
    protected String mName;
    protected PeerRole mRole;
    protected EndpointType mType;

    public String getEndpointId() {
        return mEndpointId;
    }

    public void setEndpointId(String endpointId) {
        mEndpointId = endpointId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public PeerRole getRole() {
        return mRole;
    }

    public void setRole(PeerRole role) {
        mRole = role;
    }

    public EndpointType getType() {
        return mType;
    }

    public void setType(EndpointType type) {
        mType = type;
    }

    /**
     * Strings are printed inside quotes, so a null id or name shows as 'null', the same as the
     * text null; role and type print through their own toString.
     */
    @Override
    public String toString() {
        return "AssociatedEndpoint{" +
                "endpointId='" + mEndpointId + '\'' +
                ", name='" + mName + '\'' +
                ", role=" + mRole +
                ", type=" + mType +
                '}';
    }
}
