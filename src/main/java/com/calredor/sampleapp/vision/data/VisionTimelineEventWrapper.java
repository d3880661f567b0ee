/*
 * Row model for the timeline list: each instance is either a header with text or an event row, and
 * the chosen constructor fixes the view type, leaving the other field null.
 */
package com.calredor.sampleapp.vision.data;

public class VisionTimelineEventWrapper {
    private TimelineViewType viewType;
    private String headerText;
    private VisionTimelineEvent timelineEvent;

    public VisionTimelineEventWrapper(String headerText) {
        viewType = TimelineViewType.LIST_HEADER;
        this.headerText = headerText;
    }

    public VisionTimelineEventWrapper(VisionTimelineEvent timelineEvent) {
        viewType = TimelineViewType.LIST_TIMELINE_DATA;
        this.timelineEvent = timelineEvent;
    }

    public String getHeaderText() {
        return headerText;
    }

    public TimelineViewType getViewType() {
        return viewType;
    }

    public VisionTimelineEvent getTimelineEvent() {
        return timelineEvent;
    }
}
