/*
 * Draws a horizontal strip with one tick per minute between a minimum and maximum timestamp, plus
 * filled bars for vision events. Tick height depends on the minute of the hour. Tick colour
 * depends on whether the minute lies after the current timestamp, lies inside a recording, or
 * neither. Recording and event times are scaled from seconds to milliseconds by multiplying by
 * 1000. onMeasure sizes the width from the range, and onDraw walks the minutes left to right while
 * a cursor advances through the recording list, which setRecordingList sorts by start time.
 * setRecordingList filters against the current timestamp, so that timestamp should be set first.
 */
package com.calredor.sampleapp.live.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calredor.anyconnectsdk.rawapi.Recording;
import com.calredor.anyconnectsdk.vision.api.model.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class StreamTimelineView extends View {

    /**
     * Ticks are spaced one minute apart, so this converts between elapsed milliseconds and tick
     * indexes.
     */
    private static final long ONE_MIN_IN_MILLIS = 1000 * 60;
    /**
     * Each vision event is drawn one minute long, and a later event is merged into a bar if it
     * starts within that span.
     */
    private static final long VISION_EVENT_LENGTH_MILLIS = ONE_MIN_IN_MILLIS;
    private List<Recording> recordingList = new ArrayList<>();
    private List<VisionEventTime> visionEventTimes = new ArrayList<>();

    /**
     * Range in milliseconds; ticks are drawn at minValue plus i minutes for i from 1 to the
     * whole-minute count, so minValue itself gets no tick.
     */
    private long minValue, maxValue;
    /**
     * Pixel gap between ticks; tick i is drawn at x = i * indicatorInterval.
     */
    private int indicatorInterval;
    private float indicatorWidthPx;

    private int longIndicatorHeight;
    private int mediumIndicatorHeight;
    private int shortIndicatorHeight;
    private int visionRectangleHeight;

    private int textSize;
    private int textColor = 0xFFFFFFFF;
    private int indicatorColor = 0xFFFFFFFF;
    private int visionRectangleColor = 0x99FFFFFF;
    private int disabledIndicatorColor = 0xFF888888;
    private int futureIndicatorColor = 0xFF4AB239;
    /**
     * Colours for future ticks: full colour up to 4 minutes ahead, the 80 variant for 5 to 10
     * minutes ahead, the 40 variant beyond that.
     */
    private int futureIndicator80AlphaColor = 0x804AB239;
    private int futureIndicator40AlphaColor = 0x404AB239;
    private Paint indicatorPaint;
    private Paint disabledIndicatorPaint;
    private Paint futureIndicatorPaint;
    private Paint futureIndicator80AlphaPaint;
    private Paint futureIndicator40AlphaPaint;

    /**
     * Gives the minute of the hour in the default time zone; onDraw uses it to choose the tick
     * height.
     */
    private SimpleDateFormat minuteParserFormat = new SimpleDateFormat("mm", Locale.getDefault());
    private SimpleDateFormat longIndicatorHeaderTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private Paint textPaint;
    private int textBottomMargin;

    private int viewHeight;
    private Paint visionRectanglePaint;

    /**
     * Cursor into the sorted recording list; it resets at each draw and only moves forward while
     * ticks are visited in increasing time.
     */
    private int recordingHeadIndex;
    private volatile Recording recordingHead;
    /**
     * Ticks after this time use the future paints, and setRecordingList drops recordings starting
     * after it.
     */
    private long currentTimeStamp;

    private DrawEventListener drawEventListener;

    public StreamTimelineView(Context context) {
        super(context);
        initialize();
    }

    public StreamTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public StreamTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public StreamTimelineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {
        indicatorWidthPx = StreamTimelineViewUtil.dpTopx(getContext(), 2f);
        indicatorInterval = StreamTimelineViewUtil.dpTopx(getContext(), 10f);
        textSize = StreamTimelineViewUtil.sp2px(getContext(), 10f);
        longIndicatorHeight = StreamTimelineViewUtil.dpTopx(getContext(), 13f);
        shortIndicatorHeight = StreamTimelineViewUtil.dpTopx(getContext(), 6f);
        // Integer average, for example (13 + 6) / 2 = 9 px if the dp conversions give 13 and 6.
        mediumIndicatorHeight = (longIndicatorHeight + shortIndicatorHeight) / 2;
        visionRectangleHeight = longIndicatorHeight;
        textBottomMargin = StreamTimelineViewUtil.dpTopx(getContext(), 5f);
        refreshPaint();
    }

    /**
     * Paints capture the current stroke width and text size, so this must run after those sizes
     * are computed.
     */
    private void refreshPaint() {
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(indicatorWidthPx);
        indicatorPaint.setStyle(Paint.Style.STROKE);

        disabledIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        disabledIndicatorPaint.setColor(disabledIndicatorColor);
        disabledIndicatorPaint.setStrokeWidth(indicatorWidthPx);
        disabledIndicatorPaint.setStyle(Paint.Style.STROKE);

        futureIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        futureIndicatorPaint.setColor(futureIndicatorColor);
        futureIndicatorPaint.setStrokeWidth(indicatorWidthPx);
        futureIndicatorPaint.setStyle(Paint.Style.STROKE);

        futureIndicator80AlphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        futureIndicator80AlphaPaint.setColor(futureIndicator80AlphaColor);
        futureIndicator80AlphaPaint.setStrokeWidth(indicatorWidthPx);
        futureIndicator80AlphaPaint.setStyle(Paint.Style.STROKE);

        futureIndicator40AlphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        futureIndicator40AlphaPaint.setColor(futureIndicator40AlphaColor);
        futureIndicator40AlphaPaint.setStrokeWidth(indicatorWidthPx);
        futureIndicator40AlphaPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        visionRectanglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        visionRectanglePaint.setColor(visionRectangleColor);
        visionRectanglePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without this reset, a second draw would start the cursor where the last one ended and
        // skip recordings.
        recordingHeadIndex = 0;
        recordingHead      = null;

        // A 90-minute range gives 90 ticks; a range under one minute gives 0, so only event bars
        // are drawn and the listener is not notified.
        final int size = (int) ((maxValue - minValue) / ONE_MIN_IN_MILLIS);
        for (int i = 1; i <= size; i++) {
            final long time = minValue + (i * ONE_MIN_IN_MILLIS);
            // For example, 10:30 gives 30, a multiple of 15, so it gets a long tick and a label;
            // 10:35 gets a medium tick; 10:37 gets a short tick.
            final int min = Integer.parseInt(minuteParserFormat.format(time));

            if (min % 15 == 0) {
                drawLongIndicator(canvas, i);
                drawValueText(canvas, i);
            } else if (min % 5 == 0) {
                drawMediumIndicator(canvas, i);
            } else {
                drawSmallIndicator(canvas, i);
            }
        }
        drawVisionEvents(canvas);
        super.onDraw(canvas);
        if (size != 0 && drawEventListener != null) {
            drawEventListener.onDrawCompleted();
        }
    }

    private void drawVisionEvents(Canvas canvas) {
        for (int i = 0; i < visionEventTimes.size(); i++) {
            VisionEventTime time = visionEventTimes.get(i);
            // Maps times to x by minutes from minValue times the tick gap; an event 90 s after
            // minValue with a 20 px gap starts at 1.5 * 20 = 30 px.
            float startTime = time.getStartTime() - minValue;
            float minutesFromStart = startTime / VISION_EVENT_LENGTH_MILLIS;
            float left = minutesFromStart * indicatorInterval;

            float endTime = time.getEndTime() - minValue;
            float minutesSinceStart = endTime / VISION_EVENT_LENGTH_MILLIS;
            float right = minutesSinceStart * indicatorInterval;

            // Bars sit on the bottom edge with the same height as long ticks.
            float top = viewHeight - visionRectangleHeight;
            float bottom = viewHeight;

            canvas.drawRect(left, top, right, bottom, visionRectanglePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is taken from the spec size whatever its mode; for example, 60 minutes with a
        // 20 px gap gives a width of 20 * 59 = 1180 px.
        int size = (int) ((maxValue - minValue) / ONE_MIN_IN_MILLIS);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int width = indicatorInterval * (size - 1);
        setMeasuredDimension(width, viewHeight);
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
        // The colour split between past and future ticks depends on this timestamp, so the view is
        // laid out again.
        requestLayout();
    }

    /**
     * Draw a small indicator
     *
     * @param canvas
     * @param index
     */
    private void drawSmallIndicator(Canvas canvas, int index) {
        final long dateValue = minValue + (index * ONE_MIN_IN_MILLIS);
        updateRecordHead(dateValue);

        Paint paint = getIndicatorPaint(dateValue);
        // Each tick is a vertical line from the bottom edge upward by its height.
        canvas.drawLine(indicatorInterval * (float) index, viewHeight, indicatorInterval * (float) index, viewHeight - shortIndicatorHeight, paint);
    }

    /**
     * Skips recordings that end before dateValue and stops at the first one ending at or after it.
     * If every remaining recording ends earlier, recordingHead keeps its previous value, and the
     * range check in getIndicatorPaint then gives the disabled colour.
     */
    private void updateRecordHead(long dateValue) {
        while (recordingHeadIndex < recordingList.size()) {
            final Recording record = recordingList.get(recordingHeadIndex);
            if (record.getEndTime() * 1000L >= dateValue) {
                recordingHead = record;
                break;
            } else {
                recordingHeadIndex++;
            }
        }
    }

    /**
     * Draw a long indicator
     *
     * @param canvas
     * @param index
     */
    private void drawLongIndicator(Canvas canvas, int index) {
        final long dateValue = minValue + (index * ONE_MIN_IN_MILLIS);
        updateRecordHead(dateValue);

        Paint paint = getIndicatorPaint(dateValue);
        canvas.drawLine(indicatorInterval * (float) index, viewHeight, (float) indicatorInterval * (float) index,
                viewHeight - longIndicatorHeight, paint);
    }

    private Paint getIndicatorPaint(long dateValue) {
        Paint paint;
        // Future ticks ignore recordings; minDiff is truncated to whole minutes, so 3 minutes
        // ahead uses the full colour, 7 uses 80 and 12 uses 40.
        if (dateValue > currentTimeStamp) {
            final int minDiff = (int) ((dateValue - currentTimeStamp) / ONE_MIN_IN_MILLIS);
            if (minDiff <= 10 && minDiff >= 5) {
                paint = futureIndicator80AlphaPaint;
            } else if (minDiff > 10) {
                paint = futureIndicator40AlphaPaint;
            } else {
                paint = futureIndicatorPaint;
            }
        } else if (recordingHead != null
                && dateValue >= recordingHead.getStartTime() * 1000L
                && dateValue <= recordingHead.getEndTime() * 1000L) {
            // The recording's start and end are both inclusive, so a tick exactly at either edge
            // counts as recorded.
            paint = indicatorPaint;
        } else {
            paint = disabledIndicatorPaint;
        }
        return paint;
    }

    /**
     * Draw a medium indicator
     *
     * @param canvas
     * @param index
     */
    private void drawMediumIndicator(Canvas canvas, int index) {
        final long dateValue = minValue + (index * ONE_MIN_IN_MILLIS);
        updateRecordHead(dateValue);

        Paint paint = getIndicatorPaint(dateValue);
        canvas.drawLine(indicatorInterval * (float) index, viewHeight, (float) indicatorInterval * (float) index,
                viewHeight - mediumIndicatorHeight, paint);
    }

    /**
     * Draw the time label above a long indicator
     *
     * @param canvas
     * @param index
     */
    private void drawValueText(Canvas canvas, int index) {
        // Labels only times before the system clock, not before currentTimeStamp. The text is
        // centred on the tick because textPaint aligns to the centre, and it is raised above the
        // long tick by the margin.
        if (minValue + (index * 60 * 1000L) < System.currentTimeMillis()) {
            canvas.drawText(
                    longIndicatorHeaderTimeFormat.format(minValue + ((long) index * 60 * 1000)),
                    indicatorInterval * (float) index,
                    getHeight() - longIndicatorHeight - textBottomMargin, textPaint);
        }
    }

    long getMinValue() {
        return minValue;
    }

    long getMaxValue() {
        return maxValue;
    }

    /**
     * Neither remeasures nor redraws, so the caller must trigger layout for the new range to show.
     */
    void setValueRange(long min, long max) {
        this.minValue = min;
        this.maxValue = max;
    }

    /**
     * Changes the caller's list in place and keeps it, so later changes by the caller affect
     * drawing. Sorting ascending by start is what lets the draw-time cursor move only forward.
     */
    public synchronized void setRecordingList(final List<Recording> recordingList) {
        recordingHeadIndex = 0;

        Iterator<Recording> iterator = recordingList.iterator();
        while (iterator.hasNext()) {
            Recording recording = iterator.next();
            if (recording.getStartTime() * 1000L > currentTimeStamp) {
                iterator.remove();
            }
        }
        Collections.sort(recordingList, (lhs, rhs) -> lhs.getStartTime() - rhs.getStartTime());

        this.recordingList = recordingList;
        invalidate();
    }

    int getIndicatorIntervalWidth() {
        return indicatorInterval;
    }

    public void setDrawEventListener(DrawEventListener drawEventListener) {
        this.drawEventListener = drawEventListener;
    }

    public synchronized void setEventList(final List<Event> eventList) {
        // Sorts the caller's list ascending by reported time so that overlapping events sit next
        // to each other for merging.
        Collections.sort(eventList, (lhs, rhs) -> (int) (lhs.getEndpointReportedTime() - rhs.getEndpointReportedTime()));

        // The bars are rebuilt from scratch on each call, so earlier events do not carry over.
        visionEventTimes.clear();
        for (int i = 0; i < eventList.size(); i++) {
            long eventStartTime = eventList.get(i).getEndpointReportedTime() * 1000;
            // Only the first event of a bar is checked against minValue; events merged into that
            // bar are not checked.
            if (eventStartTime >= minValue) {
                VisionEventTime time = new VisionEventTime(eventStartTime, eventStartTime + VISION_EVENT_LENGTH_MILLIS);
                // merge following events that start before the current range ends
                for (int j = i + 1; j < eventList.size(); j++) {
                    // With events at 10:00:00, 10:00:40 and 10:02:30, the second starts before
                    // 10:01:00, so the bar ends at 10:01:40; the third breaks the loop and starts
                    // a new bar.
                    long newEventStartTime = eventList.get(j).getEndpointReportedTime() * 1000;
                    if (newEventStartTime <= time.getEndTime()) {
                        time.setEndTime(newEventStartTime + VISION_EVENT_LENGTH_MILLIS);
                        // Moving i forward makes the outer loop resume after the merged events, so
                        // none of them starts a duplicate bar.
                        i = j;
                    } else {
                        break;
                    }
                }
                this.visionEventTimes.add(time);
            }
        }
        // Redraws with the rebuilt bars, since only onDraw paints them.
        invalidate();
    }
}
