/*
 * Keeps one global list of endpoint ids, set through a builder-made Configuration, and answers
 * whether a given id is in it.
 */
package com.calredor.sampleapp.stream.uiManager;

import java.util.List;

/**
 * Holds the configured stream endpoint ids.
 */
public class LiveStreamConfiguration {

    /**
     * Static, so a single configuration is shared by every caller; each configure call replaces
     * it.
     */
    private static List<String> endPointIds;

    public static void configure(Configuration configuration) {
        // Stores the same list reference, so later changes to the caller's list are visible here.
        endPointIds = configuration.endPointIds;
    }

    public static boolean hasEndPointId(String endPointId) {
        // Returns false before configure is called, or when the builder was given no list.
        return endPointIds != null && endPointIds.contains(endPointId);
    }

    public static class Configuration {
        private List<String> endPointIds;

        private Configuration(Builder builder) {
            this.endPointIds = builder.endPointIds;
        }


        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private List<String> endPointIds;

            private Builder() {}

            public Builder withEndPointIds(List<String> endPointIds) {
                this.endPointIds = endPointIds;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
