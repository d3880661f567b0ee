/*
 * Orders timeline events newest first, because it compares the second event's timestamp against
 * the first's.
 */
package com.calredor.sampleapp.vision;

import com.calredor.sampleapp.vision.data.VisionTimelineEvent;

import java.util.Comparator;

class EndpointReportedTimeSorter implements Comparator<VisionTimelineEvent> {
    @Override
    public int compare(VisionTimelineEvent visionTimelineEvent1, VisionTimelineEvent visionTimelineEvent2) {
        return visionTimelineEvent2.getTimeStamp().compareTo(visionTimelineEvent1.getTimeStamp());
    }
}
