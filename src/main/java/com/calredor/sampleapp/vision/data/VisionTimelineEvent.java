/*
 * A mutable holder that whoever builds the timeline fills through setters. The date parts, today
 * and yesterday have setters only and are read back solely through getDate, which combines them
 * into a day label. The two time formats are stored ready-made rather than derived from timeStamp,
 * so the caller must keep them consistent with it.
 */
package com.calredor.sampleapp.vision.data;

/**
 * One event on a vision timeline: whose event it is (person, thing or camera id), when the
 * endpoint reported it, the parts of its local date and time for display, and what it shows.
 */
public class VisionTimelineEvent {
    private String id;
    /**
     * Endpoint reported time; it is the event's key in the timeline and the start time asked for
     * when its recording is played.
     */
    private String timeStamp;
    private String utcTimestamp;
    private String dayOfMonth;
    private String dayOfWeek;
    private String month;
    private String year;
    /**
     * today and yesterday both start false. getDate checks today first, so if both are set the
     * label is "Today".
     */
    private boolean today;
    private boolean yesterday;
    /**
     * Stored as given; nothing here formats it from timeStamp or checks that it matches
     * time24HoursFormat.
     */
    private String time12HoursFormat;
    private String time24HoursFormat;
    private String title;
    private String subTitle;
    private String label;
    private String eventType;
    private String userId;
    private String imageUrl;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Both timeStamp and utcTimestamp are plain strings with no parsing here, so their format is
     * whatever the caller stores.
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUtcTimestamp() {
        return utcTimestamp;
    }

    public void setUtcTimestamp(String utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

    public void setDayOfMonth(String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setYesterday(boolean yesterday) {
        this.yesterday = yesterday;
    }

    public String getTime12HoursFormat() {
        return time12HoursFormat;
    }

    public void setTime12HoursFormat(String time12HoursFormat) {
        this.time12HoursFormat = time12HoursFormat;
    }

    public String getTime24HoursFormat() {
        return time24HoursFormat;
    }

    public void setTime24HoursFormat(String time24HoursFormat) {
        this.time24HoursFormat = time24HoursFormat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * The day this event belongs to, as shown in the timeline's day headers: "Today", "Yesterday"
     * or e.g. "Wed, 16 Oct 2013". Events of the same day give equal strings.
     */
    public String getDate() {
        if (today) return "Today";
        if (yesterday) return "Yesterday";
        // The parts are joined as given, with no padding or lookup, so the caller's strings decide
        // how the label looks. With none of them set, Java string concatenation yields "null, null
        // null null".
        return dayOfWeek + ", " + dayOfMonth + " " + month + " " + year;
    }
}
