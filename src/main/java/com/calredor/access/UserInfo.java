/*
 * Plain mutable record of one user's profile: id, name, email, tenant id, domain, picture link, a
 * second external user id, a PeerRole and a state string. Each setter stores its argument
 * unchanged with no validation, so any field may be null or empty. Each getter hands back that
 * same reference.
 */
package com.calredor.access;

public class UserInfo {

    /**
     * Fields are protected, so subclasses can read or overwrite them directly and bypass the
     * accessors.
     */
    protected String mId;
    protected String mName;
    protected String mEmail;
    protected String mTenantId;
    protected String mDomain;
    protected String mPictureUrl;
    protected String mGoogleUserId;
    protected PeerRole mRole;
    /**
     * State is free text rather than a typed value, so callers must agree on its exact spelling.
     */
    protected String mState;

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getTenantId() {
        return mTenantId;
    }

    public void setTenantId(String mTenantId) {
        this.mTenantId = mTenantId;
    }

    public String getDomain() {
        return mDomain;
    }

    public void setDomain(String mDomain) {
        this.mDomain = mDomain;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public void setPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
    }

    public String getGoogleUserId() {
        return mGoogleUserId;
    }

    public void setGoogleUserId(String mGoogleUserId) {
        this.mGoogleUserId = mGoogleUserId;
    }

    public PeerRole getRole() {
        return mRole;
    }

    public void setRole(PeerRole mRole) {
        this.mRole = mRole;
    }

    public String getState() {
        return mState;
    }

    public void setState(String mState) {
        this.mState = mState;
    }
}
