/*
 * Holds one firmware record as mutable fields, each with a getter and setter. createdAt, groupId
 * and lastModifiedAt are long values and deployed is a boolean, so unlike the String fields they
 * can never be null; they read as 0 or false until set.
 */
package com.calredor.access;

public class Firmware {

    /**
     * Defaults to false, so a record whose source never sets it reads as not deployed.
     */
    protected boolean deployed;
    /**
     * This class fixes no unit; the setter and getter pass the long through untouched, so callers
     * must agree on what the number counts.
     */
    protected long createdAt;
    protected long groupId;
    protected long lastModifiedAt;
    /**
     * Only stored here; nothing in this class compares it with any downloaded bytes.
     */
    protected String checksum;
    protected String description;
    protected String downloadURL;
    protected String filename;
    /**
     * groupName and groupId are set separately and never checked against each other, so they can
     * disagree.
     */
    protected String groupName;
    protected String name;
    protected String tenantId;
    protected String variant;
    protected String version;

    public void setDeployed(boolean deployed) {
        this.deployed = deployed;
    }

    public boolean isDeployed() {
        return deployed;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getVariant() {
        return variant;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
