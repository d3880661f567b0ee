/*
 * Keeps one static, immutable DebugConfig that any code reads through get. setup builds a new
 * instance from a Builder and replaces the old one. The constructor copies every builder field, so
 * changing the builder afterwards has no effect, and a later setup call replaces the whole
 * configuration at once.
 */
package com.calredor.sampleapp.utils.debugger;

/**
 * Developer switches set once at application start. Until setup runs, every switch is off.
 */
public class DebugConfig {

    /**
     * Built eagerly from an untouched Builder, so get never returns null, and lookBackPeriod is 0
     * until setup runs.
     */
    private static DebugConfig instance = new DebugConfig(newBuilder());

    private final boolean isInLookBackMode;
    private final long lookBackPeriod;
    private final boolean isDemoGpsData;
    private final boolean showDataQuantityInView;
    private final boolean forceLandScape;

    private DebugConfig(Builder builder) {
        isInLookBackMode = builder.isInLookBackMode;
        lookBackPeriod = builder.lookBackPeriod;
        isDemoGpsData = builder.isDemoGpsData;
        showDataQuantityInView = builder.showDataQuantityInView;
        forceLandScape = builder.forceLandScape;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Swaps in a whole new configuration. Code that kept an instance from an earlier get call
     * keeps its old values.
     */
    public static void setup(Builder builder) {
        instance = new DebugConfig(builder);
    }

    public static DebugConfig get() {
        return instance;
    }

    /**
     * When true, the first sensor fetch reaches back getLookBackPeriod instead of the default
     * window.
     */
    public boolean isInLookBackMode() {
        return isInLookBackMode;
    }

    /**
     * In milliseconds.
     */
    public long getLookBackPeriod() {
        return lookBackPeriod;
    }

    /**
     * When true, GPS samples come from DemoData instead of the server.
     */
    public boolean isDemoGpsData() {
        return isDemoGpsData;
    }

    public boolean isForceLandScape() {
        return forceLandScape;
    }

    public static final class Builder {
        private boolean isInLookBackMode;
        private long lookBackPeriod;
        private boolean isDemoGpsData;
        private boolean showDataQuantityInView;
        private boolean forceLandScape;

        /**
         * Private, so a Builder can only come from newBuilder. Each with method sets one field and
         * returns the same builder for chaining.
         */
        private Builder() {
        }

        public Builder withIsInLookBackMode(boolean isInLookBackMode) {
            this.isInLookBackMode = isInLookBackMode;
            return this;
        }

        public Builder withLookBackPeriod(long lookBackPeriod) {
            this.lookBackPeriod = lookBackPeriod;
            return this;
        }

        public Builder withIsDemoGpsData(boolean isDemoGpsData) {
            this.isDemoGpsData = isDemoGpsData;
            return this;
        }

        public Builder withShowDataQuantityInView(boolean showDataQuantityInView) {
            this.showDataQuantityInView = showDataQuantityInView;
            return this;
        }

        public Builder withForceLandScape(boolean forceLandScape) {
            this.forceLandScape = forceLandScape;
            return this;
        }
    }
}
