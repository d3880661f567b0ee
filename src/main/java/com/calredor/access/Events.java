/*
 * Holds one event record as eleven private String fields with plain getters and setters. No field
 * is parsed, so values such as the reported time or the details keep whatever text the caller
 * supplied.
 */
package com.calredor.access;

public class Events {
    /**
     * These fields are private, unlike the protected fields of the other records in this package,
     * so a subclass must go through the accessors.
     */
    private String userId;
    private String aiContainer;
    private String eventDetails;
    /**
     * Kept as text rather than a date type, so sorting events by this field compares strings
     * unless a caller parses it first.
     */
    private String eventReportedTime;
    private String eventTrigger;
    /**
     * A free-form String rather than an enum, so any value passes through unchecked.
     */
    private String eventType;
    private String label;
    /**
     * Stored and returned unchanged; this class does not check that the text is a well-formed URL.
     */
    private String snapshotUrl;
    private String sourceImager;
    private String summary;
    private String tenantId;

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId){
        this.userId = userId;
    }

    public String getAiContainer() {
        return aiContainer;
    }

    public void setAiContainer(String aiContainer) {
        this.aiContainer = aiContainer;
    }

    public String getEventDetails() {
        return eventDetails;
    }

    public void setEventDetails(String eventDetails) {
        this.eventDetails = eventDetails;
    }

    public String getEventReportedTime() {
        return eventReportedTime;
    }

    public void setEventReportedTime(String eventReportedTime) {
        this.eventReportedTime = eventReportedTime;
    }

    public String getEventTrigger() {
        return eventTrigger;
    }

    public void setEventTrigger(String eventTrigger) {
        this.eventTrigger = eventTrigger;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public String getSourceImager() {
        return sourceImager;
    }

    public void setSourceImager(String sourceImager) {
        this.sourceImager = sourceImager;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
