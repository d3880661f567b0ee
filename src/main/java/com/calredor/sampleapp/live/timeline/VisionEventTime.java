/*
 * Holds a fixed start and an end that setEndTime can move, so a range can grow in place.
 */
package com.calredor.sampleapp.live.timeline;

/**
 * A time range (epoch milliseconds) covered by one or more merged vision events on the timeline.
 */
public class VisionEventTime {
    private final long startTime;
    private long endTime;

    public VisionEventTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
