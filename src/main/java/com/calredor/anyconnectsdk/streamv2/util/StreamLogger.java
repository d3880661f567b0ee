/*
 * TaggedLogger variant that prefixes messages sent through log with its endpoint id, e.g.
 * "endpointId = cam1 >> started".
 */
package com.calredor.anyconnectsdk.streamv2.util;

import com.smarter.ai.toolbox.TaggedLogger;

public class StreamLogger extends TaggedLogger {

    private String endpointId;

    public StreamLogger(String tag, String endpointId) {
        super(tag);
        this.endpointId = endpointId;
    }

    @Override
    public void log(String msg) {
        super.log("endpointId = "+endpointId+" >> "+msg);
    }
}
