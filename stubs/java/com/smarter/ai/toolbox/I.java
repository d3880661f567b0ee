// Replacement for the toolbox library's log configuration (not served by any registry): sets the level TaggedLogger logs at.
package com.smarter.ai.toolbox;

import android.content.Context;
import android.util.Log;

public class I {
    static int logLevel = Log.DEBUG;
    static String logTag = "I";

    public enum LogLevel {
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    public static Builder getBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String tag = logTag;
        private LogLevel level = LogLevel.DEBUG;

        public Builder logTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder logLevel(LogLevel level) {
            this.level = level;
            return this;
        }

        public void build() {
            logTag = tag;
            logLevel = level.priority;
        }
    }
}
