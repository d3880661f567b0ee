/*
 * Lifecycle states that a StreamHandle reports for an endpoint's stream.
 */
package com.calredor.anyconnectsdk.streamv2.core;

public enum StreamState {
    None,
    Started,
    Paused,
    Resumed,
    Stopped,
    Failed
}
