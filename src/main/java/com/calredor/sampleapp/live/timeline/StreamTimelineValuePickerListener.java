/*
 * Picker callbacks: time while dragging, a picked past time, or live.
 */
package com.calredor.sampleapp.live.timeline;

public interface StreamTimelineValuePickerListener {
    void onScrollingTime(long timeMillis);

    void onTimePicked(long timeMillis);

    void onLiveSelected();
}
