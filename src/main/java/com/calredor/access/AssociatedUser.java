/*
 * Mutable holder of one user entry for an endpoint; the setters store values unchecked, so an id,
 * name, email or role can be null or be replaced at any time.
 */
package com.calredor.access;

/**
 * One user associated with an endpoint and the role that user holds on it; null means not set.
 */
public class AssociatedUser {

    protected String mUserId;
    protected String mName;
    protected String mEmail;
    protected PeerRole mRole;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public PeerRole getRole() {
        return mRole;
    }

    public void setRole(PeerRole role) {
        mRole = role;
    }

    /**
     * Prints the email in full next to the id and name, and prints a null string field as 'null'
     * inside quotes.
     */
    @Override
    public String toString() {
        return "AssociatedUser{" +
                "userId='" + mUserId + '\'' +
                ", name='" + mName + '\'' +
                ", email='" + mEmail + '\'' +
                ", role=" + mRole +
                '}';
    }
}
