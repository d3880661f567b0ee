/*
 * Holds one firmware entry as nine String fields plus a Property array, each with a getter and
 * setter that store the value or reference as given. toString prints every field in declaration
 * order.
 */
package com.calredor.access;

import java.util.Arrays;

public class FirmwareV2 {

    protected String checksum;
    protected String description;
    protected String firmwareDownloadUrl;
    /**
     * Held as text with no format check, so it may hold any string the source sends.
     */
    protected String firmwareId;
    protected String name;
    protected String ownerTenantId;
    protected String pictureUrl;
    /**
     * Free-form text; no enum limits its values.
     */
    protected String type;
    protected String version;
    protected Property[] properties;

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

    public void setFirmwareDownloadUrl(String firmwareDownloadUrl) {
        this.firmwareDownloadUrl = firmwareDownloadUrl;
    }

    public String getFirmwareDownloadUrl() {
        return firmwareDownloadUrl;
    }

    public void setFirmwareId(String firmwareId) {
        this.firmwareId = firmwareId;
    }

    public String getFirmwareId() {
        return firmwareId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOwnerTenantId(String ownerTenantId) {
        this.ownerTenantId = ownerTenantId;
    }

    public String getOwnerTenantId() {
        return ownerTenantId;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show through
     * getProperties and toString.
     */
    public void setProperties(Property[] properties) {
        this.properties = properties;
    }

    public Property[] getProperties() {
        return properties;
    }

    /**
     * Each String is wrapped in single quotes, and an unset one prints as 'null' through
     * StringBuilder.append. Properties go through Arrays.toString, which gives null for a null
     * array and otherwise [a, b] built from each element's toString. Example: with only name "cam"
     * set this gives FirmwareV2{checksum='null', …, name='cam', …, properties=null}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FirmwareV2{");
        sb.append("checksum='").append(checksum).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", firmwareDownloadUrl='").append(firmwareDownloadUrl).append('\'');
        sb.append(", firmwareId='").append(firmwareId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", ownerTenantId='").append(ownerTenantId).append('\'');
        sb.append(", pictureUrl='").append(pictureUrl).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", version='").append(version).append('\'');
        sb.append(", properties=").append(Arrays.toString(properties));
        sb.append('}');
        return sb.toString();
    }
}
