/*
 * Describes one firmware change request: the endpoint, the target version, the download URL and
 * whether the update is forced. Instances come from the Builder, whose build() refuses null
 * endpoint, URL or version, while forceUpdate defaults to false. CameraOTAUpdateApi reads these
 * values to compose its trigger payload.
 */
package com.calredor.anyconnectsdk.otaupdate.api.update;

public class OtaUpdateTarget {
    private String endpointId;
    private String targetVersion;
    private String downloadUrl;
    boolean forceUpdate = false;

    private OtaUpdateTarget(Builder builder) {
        this.endpointId = builder.endpointId;
        this.targetVersion = builder.targetVersion;
        this.downloadUrl = builder.downloadUrl;
        this.forceUpdate = builder.forceUpdate;
    }

    private OtaUpdateTarget(String endpointId, String targetVersion, String downloadUrl, boolean forceUpdate) {
        this.endpointId = endpointId;
        this.targetVersion = targetVersion;
        this.downloadUrl = downloadUrl;
        this.forceUpdate = forceUpdate;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getEndpointId() {
        return endpointId;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * Collects the values through chained with-calls. Nothing is validated until build(), so calls
     * may come in any order.
     */
    public static final class Builder {
        private String endpointId;
        private String targetVersion;
        private String downloadUrl;
        private boolean forceUpdate = false;

        private Builder() {}

        public Builder withEndpointId(String endpointId) {
            this.endpointId = endpointId;
            return this;
        }

        public Builder withTargetVersion(String targetVersion) {
            this.targetVersion = targetVersion;
            return this;
        }

        public Builder withDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder withForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        /**
         * The checks run in a fixed order: endpoint id, then download URL, then target version.
         * Only the first missing value is named; a builder with only an endpoint id fails with the
         * downloadUrl message. Empty strings pass, because only null is rejected.
         */
        public OtaUpdateTarget build() {
            if (endpointId == null) {
                throw new IllegalStateException("Cannot build OtaUpdateTarget with null endpointId");
            }

            if (downloadUrl == null) {
                throw new IllegalStateException("Cannot build OtaUpdateTarget with null downloadUrl");
            }

            if (targetVersion == null) {
                throw new IllegalStateException("Cannot build OtaUpdateTarget with null targetVersion");
            }

            return new OtaUpdateTarget(this);
        }
    }
}
