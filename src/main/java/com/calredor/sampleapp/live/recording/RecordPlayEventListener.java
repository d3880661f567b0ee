/*
 * Callback pair that RecordPlayEventController invokes when playback starts or stops.
 */
package com.calredor.sampleapp.live.recording;

public interface RecordPlayEventListener {
    void onPlay();

    void onStop();
}
