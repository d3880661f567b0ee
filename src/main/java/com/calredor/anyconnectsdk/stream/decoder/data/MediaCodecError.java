/*
 * Holds one codec failure report: view key, device name and model, OS version, and a stack trace
 * kept as text. Instances can only be made by the nested Builder. Each of its with methods stores
 * one value and returns the builder for chaining. build copies every builder field into a new
 * object, and toString prints all five fields for logging.
 */
package com.calredor.anyconnectsdk.stream.decoder.data;

public class MediaCodecError {

    /**
     * This empty default never reaches callers, because build always overwrites it with the
     * builder's value, which is null if withViewKey was never called.
     */
    private String viewKey = "";
    private String deviceName;
    private String deviceModel;
    private int deviceOsVersion;
    private String errorStackTrace;

    /**
     * Private, so Builder.build is the only way to create an instance and the fields cannot be set
     * from outside afterwards.
     */
    private MediaCodecError() {
    }

    @Override
    public String toString() {
        return "MediaCodecError{" +
                "viewKey='" + viewKey + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceOsVersion=" + deviceOsVersion +
                ", errorStackTrace='" + errorStackTrace + '\'' +
                '}';
    }

    public static class Builder {
        private String viewKey;
        private String deviceName;
        private String deviceModel;
        /**
         * Stays zero when withDeviceOsVersion is not called, and build copies that zero through
         * unchanged.
         */
        private int deviceOsVersion;
        private String errorStackTrace;

        public Builder withViewKey(String viewKey) {
            this.viewKey = viewKey;
            return this;
        }

        public Builder withDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder withDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder withDeviceOsVersion(int deviceOsVersion) {
            this.deviceOsVersion = deviceOsVersion;
            return this;
        }

        public Builder withErrorStackTrace(String errorStackTrace) {
            this.errorStackTrace = errorStackTrace;
            return this;
        }

        public MediaCodecError build() {
            MediaCodecError mediaCodecError = new MediaCodecError();
            mediaCodecError.viewKey = this.viewKey;
            mediaCodecError.deviceModel = this.deviceModel;
            mediaCodecError.deviceName = this.deviceName;
            mediaCodecError.deviceOsVersion = this.deviceOsVersion;
            mediaCodecError.errorStackTrace = this.errorStackTrace;
            return mediaCodecError;
        }
    }
}
