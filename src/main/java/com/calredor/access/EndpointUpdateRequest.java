/*
 * Plain mutable holder of three strings with no checks; a new instance has all three null, so only
 * the fields given a value through a setter carry a change, and the holder never trims or
 * validates a value.
 */
package com.calredor.access;

/**
 * Endpoint fields to change with updateEndpointInfo; a field left null is not changed.
 */
public class EndpointUpdateRequest {

    protected String mLabel;
    protected String mPlatform;
    protected String mPackageVersion;

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public String getPackageVersion() {
        return mPackageVersion;
    }

    public void setPackageVersion(String packageVersion) {
        mPackageVersion = packageVersion;
    }
}
