/*
 * Callback for a periodic tick, given the wall-clock time in milliseconds.
 */
package com.calredor.sampleapp.live.util;

public interface PulseListener {
    void onPulse(long currentTimeInMills);
}
