/*
 * Immutable value built in two steps: the Builder collects the four strings through chained with*
 * calls, and build() copies them into a new instance whose fields are final.
 */
package com.calredor.pairing.bluetooth.onboarder;

/**
 * What the camera needs to join Wi-Fi and pair with a user: the Wi-Fi SSID and password, the
 * user id and the pairing key. Built with newBuilder(); values are passed on unchecked.
 */
public class CameraOnboardData {

    private final String wifiSsid;
    private final String wifiPassword;
    private final String userId;
    private final String pairingKey;

    /**
     * Copies the builder's current values, so later with* calls on the same builder do not change
     * an instance that is already built.
     */
    private CameraOnboardData(Builder builder) {
        wifiSsid = builder.wifiSsid;
        wifiPassword = builder.wifiPassword;
        userId = builder.userId;
        pairingKey = builder.pairingKey;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public String getUserId() {
        return userId;
    }

    public String getPairingKey() {
        return pairingKey;
    }

    /**
     * The private constructor makes newBuilder() the only way to get a builder; a field never set
     * stays null, and setting one twice keeps the last value.
     */
    public static final class Builder {
        private String wifiSsid;
        private String wifiPassword;
        private String userId;
        private String pairingKey;

        private Builder() {
        }

        public Builder withWifiSsid(String wifiSsid) {
            this.wifiSsid = wifiSsid;
            return this;
        }

        public Builder withWifiPassword(String wifiPassword) {
            this.wifiPassword = wifiPassword;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withPairingKey(String pairingKey) {
            this.pairingKey = pairingKey;
            return this;
        }

        /**
         * May be called more than once; each call returns a new, independent instance.
         */
        public CameraOnboardData build() {
            return new CameraOnboardData(this);
        }
    }
}
