/*
 * Holds one lazily created DemoConfig whose current Configuration the getters read on every call.
 * configureWith swaps in a whole Configuration. A Configuration copies its Builder's fields into
 * final fields when built, so it cannot change afterwards; a later builder change needs a new
 * build and another configureWith. The initial Configuration comes from an untouched Builder.
 */
package com.calredor.sampleapp.utils.debugger;

/**
 * Switches for showing the live view in demonstrations. Until configureWith runs, every switch is
 * off.
 */
public class DemoConfig {

    private static DemoConfig instance;

    private Configuration configuration = Configuration.newBuilder().build();

    private DemoConfig() {
    }

    /**
     * Synchronized so that threads racing on the first call still share one instance.
     */
    public static synchronized DemoConfig get() {
        if (instance == null) {
            instance = new DemoConfig();
        }
        return instance;
    }

    /**
     * Replaces every switch at once, so a switch left unset in the new Builder reads false even if
     * an earlier configuration had it on.
     */
    public void configureWith(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Applied in landscape only.
     */
    public boolean isHideBottomControllers() {
        return configuration.hideBottomControllers;
    }

    /**
     * Applied in landscape only.
     */
    public boolean isHideTimeline() {
        return configuration.hideTimeline;
    }

    /**
     * Read fresh from the current configuration, so it follows the latest configureWith call.
     */
    public boolean isSwappedLandScapeSensorView() {
        return configuration.isSwappedLandScapeSensorView;
    }

    public static final class Configuration {
        private final boolean isFakeTwoCameraStreamModeOn;
        private final boolean hideBottomControllers;
        private final boolean hideTimeline;
        private final boolean isSwappedLandScapeSensorView;

        private Configuration(Builder builder) {
            isFakeTwoCameraStreamModeOn = builder.isFakeTwoCameraStreamModeOn;
            hideBottomControllers = builder.hideBottomControllers;
            hideTimeline = builder.hideTimeline;
            isSwappedLandScapeSensorView = builder.isSwappedLandScapeSensorView;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private boolean isFakeTwoCameraStreamModeOn;
            private boolean hideBottomControllers;
            private boolean hideTimeline;
            private boolean isSwappedLandScapeSensorView;

            /**
             * Private, so builders come only from Configuration.newBuilder.
             */
            private Builder() {
            }

            public Builder withIsFakeTwoCameraStreamModeOn(boolean isFakeTwoCameraStreamModeOn) {
                this.isFakeTwoCameraStreamModeOn = isFakeTwoCameraStreamModeOn;
                return this;
            }

            public Builder withHideBottomControllers(boolean hideBottomControllers) {
                this.hideBottomControllers = hideBottomControllers;
                return this;
            }

            public Builder withHideTimeline(boolean hideTimeline) {
                this.hideTimeline = hideTimeline;
                return this;
            }

            public Builder withIsSwappedLandScapeSensorView(boolean isSwappedLandScapeSensorView) {
                this.isSwappedLandScapeSensorView = isSwappedLandScapeSensorView;
                return this;
            }

            /**
             * Each build makes a new Configuration, so one Builder can produce several independent
             * configurations.
             */
            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
