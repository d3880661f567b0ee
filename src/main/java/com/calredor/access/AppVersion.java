/*
 * Holds one app version record as plain mutable fields, each with a getter and setter; nothing is
 * validated or derived, and no method reads any field but its own.
 */
package com.calredor.access;

public class AppVersion {

    /**
     * A primitive boolean, so it reads false until setForceUpdate is called, and a record built
     * without it counts as not forced.
     */
    protected boolean forceUpdate;
    protected String buildNumber;
    protected String createdBy;
    protected String id;
    protected String message;
    protected String platform;
    protected String tenantId;
    /**
     * Kept as a String with no parsing, so this class neither orders nor compares version numbers.
     */
    protected String versionNumber;

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setCreatedBy() {
        this.createdBy = createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getVersionNumber() {
        return versionNumber;
    }
}
