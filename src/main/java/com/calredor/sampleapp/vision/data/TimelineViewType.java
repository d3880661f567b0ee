/*
 * Tells timeline list rows that are section headers from event rows.
 */
package com.calredor.sampleapp.vision.data;

public enum TimelineViewType {
    LIST_HEADER,
    LIST_TIMELINE_DATA,
}
