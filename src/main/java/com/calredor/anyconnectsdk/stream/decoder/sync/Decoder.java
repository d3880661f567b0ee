/*
 * Describes one decoder: its name, an instance limit, and whether it is hardware-backed and
 * secured. Values are set only through the nested Builder, reached via newBuilder because its
 * constructor is private. Each with method sets one field and returns the builder. build hands the
 * builder to the private constructor, which copies all four fields. The fields are
 * package-visible, so code in this package reads them directly, and toString prints them for
 * logging.
 */
package com.calredor.anyconnectsdk.stream.decoder.sync;

class Decoder {
    String name;
    int maxInstance;
    boolean isHardwareDecoder;
    boolean isSecured;

    private Decoder(Builder builder) {
        name = builder.name;
        maxInstance = builder.maxInstance;
        isHardwareDecoder = builder.isHardwareDecoder;
        isSecured = builder.isSecured;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "Decoder{" +
                "name='" + name + '\'' +
                ", maxInstance=" + maxInstance +
                ", isHardwareDecoder=" + isHardwareDecoder +
                ", isSecured=" + isSecured +
                '}';
    }

    public static final class Builder {
        private String name;
        /**
         * Defaults to zero if withMaxInstance is never called.
         */
        private int maxInstance;
        private boolean isHardwareDecoder;
        private boolean isSecured;

        private Builder() {
        }

        public Builder withName(String val) {
            name = val;
            return this;
        }

        public Builder withMaxInstance(int val) {
            maxInstance = val;
            return this;
        }

        public Builder withIsHardwareDecoder(boolean val) {
            isHardwareDecoder = val;
            return this;
        }

        public Builder withIsSecured(boolean val) {
            isSecured = val;
            return this;
        }

        public Decoder build() {
            return new Decoder(this);
        }
    }
}
