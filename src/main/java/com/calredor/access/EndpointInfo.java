/*
 * Holds one endpoint's descriptive record as mutable fields, each with a getter and setter that
 * store and return the value unchanged. There is no validation, no default beyond Java's null, and
 * no link between fields, so setting one address leaves the other address and the host IP as they
 * were.
 */
package com.calredor.access;

public class EndpointInfo {

    protected String mId;
    protected String mName;
    /**
     * Typed as the EndpointType enum rather than a String, so only App, Device, Thing, Unknown or
     * null can be stored here.
     */
    protected EndpointType mType;
    protected String mOwnerUserId;
    protected String mTenantId;
    protected String mImageUrl;
    /**
     * The IPv4 and IPv6 fields are independent Strings with no format check, so an endpoint may
     * carry either, both or neither.
     */
    protected String mIpv4Address;
    protected String mIpv6Address;
    protected String mPackageVersion;
    protected String mPlatform;
    protected String mStatus;
    /**
     * Kept apart from the two address fields; setHostIP neither reads nor updates them.
     */
    protected String mHostIP;
    protected String mCountry;
    protected String mCity;
    protected String mCreatedTime;


    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public EndpointType getType() {
        return mType;
    }

    public void setType(EndpointType type) {
        mType = type;
    }

    public String getOwnerUserId() {
        return mOwnerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        mOwnerUserId = ownerUserId;
    }

    public String getTenantId() {
        return mTenantId;
    }

    public void setTenantId(String tenantId) {
        mTenantId = tenantId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getIpv4Address() {
        return mIpv4Address;
    }

    public void setIpv4Address(String ipv4Address) {
        mIpv4Address = ipv4Address;
    }

    public String getIpv6Address() {
        return mIpv6Address;
    }

    public void setIpv6Address(String ipv6Address) {
        mIpv6Address = ipv6Address;
    }

    public String getPackageVersion() {
        return mPackageVersion;
    }

    public void setPackageVersion(String packageVersion) {
        mPackageVersion = packageVersion;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getHostIP() { return mHostIP; }

    public void setHostIP(String hostIP) { mHostIP = hostIP; }

    public String getCountry() { return mCountry; }

    public void setCountry(String country) { mCountry = country; }

    public String getCity() { return mCity; }

    public void setCity(String city) { mCity = city; }
}
