/*
 * Carries the six string values used to provision an endpoint, built through a nested fluent
 * Builder. Callers get a Builder from newBuilder, chain the with-methods in any order, then call
 * build, which copies each builder field into a new instance. Fields never set stay null, and
 * build does no validation. The built object has no setters, so its values are fixed once created.
 */
package com.calredor.anyconnectsdk.onboard.data;

/**
 * This POJO stores all info required to provision an endpoint
 *
 */
public class ProvisioningInfo {

    private String endPointName;
    private String email;
    private String idToken;
    private String emailProvider;
    private String domain;
    private String tenantId;

    /**
     * Private, so build is the only way to create an instance. Fields are copied here, so later
     * with-calls on the same builder do not change an object already built.
     */
    private ProvisioningInfo(Builder builder) {
        endPointName = builder.endPointName;
        email = builder.email;
        idToken = builder.idToken;
        emailProvider = builder.emailProvider;
        domain = builder.domain;
        tenantId = builder.tenantId;
    }

    public String getEndPointName() {
        return endPointName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmailProvider() {
        return emailProvider;
    }

    public String getDomain() {
        return domain;
    }

    public String getTenantId() {
        return tenantId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each value is wrapped in single quotes; an unset field prints as null.
     */
    @Override
    public String toString() {
        return "ProvisioningInfo{" +
                "endPointName='" + endPointName + '\'' +
                ", email='" + email + '\'' +
                ", idToken='" + idToken + '\'' +
                ", emailProvider='" + emailProvider + '\'' +
                ", domain='" + domain + '\'' +
                ", tenantId='" + tenantId + '\'' +
                '}';
    }

    /**
     * Each with-method overwrites its field and returns the same builder. For example,
     * withEmail("a") followed by withEmail("b") keeps "b".
     */
    public static final class Builder {
        private String endPointName;
        private String email;
        private String idToken;
        private String emailProvider;
        private String domain;
        private String tenantId;

        /**
         * The private constructor makes newBuilder the only way to get a builder.
         */
        private Builder() {
        }

        public Builder withEndPointName(String endPointName) {
            this.endPointName = endPointName;
            return this;
        }

        public Builder withEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder withIdToken(String idToken) {
            this.idToken = idToken;
            return this;
        }

        public Builder withEmailProvider(String emailProvider) {
            this.emailProvider = emailProvider;
            return this;
        }

        public Builder withDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder withTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        /**
         * May be called repeatedly; each call returns a separate instance holding the builder's
         * current values.
         */
        public ProvisioningInfo build() {
            return new ProvisioningInfo(this);
        }
    }
}
