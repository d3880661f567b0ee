/*
 * Holds the three sign-in values, which are set through a builder and cannot change once built.
 */
package com.calredor.sampleapp.onboard.login;

/**
 * What a Microsoft sign-in gives field provisioning: the account's e-mail, its access token and
 * a profile picture address (empty when there is none).
 */
public class MicrosoftSignInResult {

    private final String accessToken;
    private final String email;
    private final String profilePicUrl;

    /**
     * Copies the builder's values, so later builder changes do not reach this result.
     */
    private MicrosoftSignInResult(Builder builder) {
        accessToken = builder.accessToken;
        email = builder.email;
        profilePicUrl = builder.profilePicUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    /**
     * Every setter returns the same builder for chaining. build neither checks nor defaults
     * anything, so a value never set comes out null.
     */
    public static final class Builder {
        private String accessToken;
        private String email;
        private String profilePicUrl;

        /**
         * Private, so builder() is the only way to get one.
         */
        private Builder() {
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder profilePicUrl(String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
            return this;
        }

        /**
         * Each build reads the builder's current values, so one builder can make several results.
         */
        public MicrosoftSignInResult build() {
            return new MicrosoftSignInResult(this);
        }
    }
}
