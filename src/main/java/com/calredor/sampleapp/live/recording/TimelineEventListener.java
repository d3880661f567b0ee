/*
 * Callbacks a timeline view implements, and TimeLineEventListenerController stores each one under
 * its getViewKey value.
 */
package com.calredor.sampleapp.live.recording;

public interface TimelineEventListener {
    String getViewKey();

    void onTimeSelected(long time);

    void onLiveSelected();

    void onNewRecordingAvailable();

    void onSeekBy(int seconds);

    void onChangeSpeed(float speed);

    void onDestroy();
}
