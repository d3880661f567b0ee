/*
 * Callback for a finished draw; the picker uses it to scroll to live.
 */
package com.calredor.sampleapp.live.timeline;

public interface DrawEventListener {
    void onDrawCompleted();
}
