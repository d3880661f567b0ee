/*
 * A scroll view holds the timeline between two spacers, and the fixed centre notch marks the
 * selected time, with scrollX mapped to time at getIndicatorIntervalWidth pixels per minute from
 * the timeline's minimum. A one-second CountDownTimer feeds the wall clock into setCurrentTime.
 * That method refreshes the range, which runs from about seven days back to half a screen of
 * minutes ahead, and in live mode keeps the notch on now. User scrolls move the playback clock,
 * leave live mode once more than five seconds behind, and on stop report a picked time or a return
 * to live. Scrolls made by selectValue are flagged so they are not taken as user input.
 */
package com.calredor.sampleapp.live.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calredor.anyconnectsdk.rawapi.Recording;
import com.calredor.anyconnectsdk.vision.api.model.Event;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.smarter.ai.toolbox.Supplier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public final class StreamTimelineValuePicker extends FrameLayout implements ObservableHorizontalScrollView.ScrollChangedListener {
    /**
     * A double, so the pixel and time conversions below divide in floating point instead of
     * truncating.
     */
    private static final double ONE_MINUTE_IN_MILLIS = 60 * 1000;
    private static final long STREAM_TIMELINE_UPDATE_TIME = 1000;
    /**
     * Positions within five seconds of the current time count as live in both scroll callbacks.
     */
    private static final long LIVE_BIAS_TIME_SECOND = 5;

    private StreamTimelineView streamTimelineView;
    private View leftSpacer;
    private View rightSpacer;
    private ObservableHorizontalScrollView horizontalScrollView;
    private Paint liveNotchPaint;
    private Paint recordNotchPaint;
    private Path notchPath;
    /**
     * Time shown by the clock outside live mode; set by selectValue and by user scrolls.
     */
    private volatile long playbackClockTimeValue;
    /**
     * Live mode flag: it shows the green notch and LIVE label, and every tick re-selects the
     * current time. It is cleared by a user scroll more than five seconds back and set again by
     * setVisibility or by a scroll that stops near now.
     */
    private volatile boolean isIndicatingFutureTime = true;
    private int liveNotchColor = 0xff4AB239;
    private int recordNotchColor = Color.WHITE;
    private int liveTextColor = 0xff4AB239;
    private Paint liveTextPaint;
    private Paint clockTextPaint;
    private SimpleDateFormat clockTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Wall-clock time of the latest tick; zero until the first tick runs.
     */
    private long currentTimeMillis;
    private StreamTimelineValuePickerListener listener;
    /**
     * True from a user scroll event until the stop callback, so that selectValue does not fight an
     * ongoing drag.
     */
    private volatile boolean isScrolling;
    /**
     * Forces the next tick to push a new range and timestamp to the timeline, even in the middle
     * of a minute.
     */
    private boolean shouldDrawStreamTimelineView = true;
    private SimpleDateFormat secondParsingFormat = new SimpleDateFormat("ss", Locale.ENGLISH);
    private SimpleDateFormat secondDeductedDateFormat = new SimpleDateFormat("dd MM yyyy HH mm", Locale.getDefault());
    /**
     * Zero means not yet computed; the range start is fixed at the first visible tick and kept
     * after that.
     */
    private long lowerRangeSecondDeductedMillis = 0;
    /**
     * Marks the next scroll event as caused by selectValue and not by the user.
     */
    private volatile boolean isScrolledBySelectValue;
    @Inject
    LiveViewState liveViewState;

    /**
     * A Long.MAX_VALUE duration makes this tick once a second until onDestroy cancels it. While
     * imagers are paused no time is pushed. The first tick after a pause sets
     * shouldDrawStreamTimelineView, so the range catches up at once instead of at the next whole
     * minute.
     */
    private CountDownTimer currentTimeSetterTimer = new CountDownTimer(Long.MAX_VALUE, STREAM_TIMELINE_UPDATE_TIME) {
        private volatile boolean isTimelineViewPaused = false;

        public void onTick(long millis) {
            if (!liveViewState.areImagersPaused) {
                if (isTimelineViewPaused) {
                    shouldDrawStreamTimelineView = true;
                }
                isTimelineViewPaused = false;
                StreamTimelineValuePicker.this.post(() -> setCurrentTime(System.currentTimeMillis()));
            } else {
                isTimelineViewPaused = true;
            }
        }

        @Override
        public void onFinish() {
        }
    };
    private volatile boolean isTimelineDrawingFirstTime = true;
    /**
     * Runs after each timeline draw. The first draw, and every draw in live mode, scroll the notch
     * to the current time; the scroll is posted so it runs after the draw pass and not inside it.
     */
    private DrawEventListener timelineDrawEventListener = () -> {
        if (isTimelineDrawingFirstTime) {
            StreamTimelineValuePicker.this.post(StreamTimelineValuePicker.this::scrollToLive);
            isTimelineDrawingFirstTime = false;
        }
        if (isIndicatingFutureTime) {
            StreamTimelineValuePicker.this.post(StreamTimelineValuePicker.this::scrollToLive);
        }
    };

    public StreamTimelineValuePicker(Context context) {
        super(context);
        init(null);
    }

    public StreamTimelineValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StreamTimelineValuePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StreamTimelineValuePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Injection comes first, so liveViewState is set before any tick reads it.
        LiveViewInjector.get().getLiveViewGraph().inject(this);
        addChildViews();
        liveNotchPaint = new Paint();
        recordNotchPaint = new Paint();
        prepareNotchPaint();
        notchPath = new Path();
        liveTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        liveTextPaint.setColor(liveTextColor);
        liveTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        liveTextPaint.setTextSize(StreamTimelineViewUtil.sp2px(getContext(), 13));
        liveTextPaint.setTextAlign(Paint.Align.CENTER);
        clockTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clockTextPaint.setColor(Color.WHITE);
        clockTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        clockTextPaint.setTextSize(StreamTimelineViewUtil.sp2px(getContext(), 13));
        clockTextPaint.setTextAlign(Paint.Align.CENTER);
        // getWidth is zero before layout, so this path is rebuilt in handleLeftAndRightPadding
        // once the real width is known.
        calculateNotchPath();
    }

    private void prepareNotchPaint() {
        liveNotchPaint.setColor(liveNotchColor);
        liveNotchPaint.setStrokeWidth(5);
        liveNotchPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        recordNotchPaint.setColor(recordNotchColor);
        recordNotchPaint.setStrokeWidth(5);
        recordNotchPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private void addChildViews() {
        horizontalScrollView = new ObservableHorizontalScrollView(getContext(), this);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        {
            LinearLayout linearLayout = new LinearLayout(getContext());
            //add spacer view at index 0
            leftSpacer = new View(getContext());
            // Row order matters: the left spacer is half the view wide, so scrollX zero puts the
            // timeline's minimum under the centre notch.
            linearLayout.addView(leftSpacer);

            //add main timeline view
            streamTimelineView = new StreamTimelineView(getContext());
            streamTimelineView.setDrawEventListener(timelineDrawEventListener);
            linearLayout.addView(streamTimelineView);

            //add spacer to the end of list
            rightSpacer = new View(getContext());
            linearLayout.addView(rightSpacer);

            horizontalScrollView.removeAllViews();
            horizontalScrollView.addView(linearLayout);
        }
        removeAllViews();
        addView(horizontalScrollView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Spacer widths are checked on every draw because they depend on the view width and on the
        // current time.
        handleLeftAndRightPadding();
        if (isIndicatingFutureTime) {
            canvas.drawPath(notchPath, liveNotchPaint);
            // In live mode the LIVE label sits 24dp right of centre and the wall clock 40dp left
            // of it, both on a baseline 20dp from the top.
            canvas.drawText(Supplier.getString(R.string.live), getWidth() / 2 + StreamTimelineViewUtil.dpTopx(getContext(), 24), StreamTimelineViewUtil.dpTopx(getContext(), 20), liveTextPaint);
            canvas.drawText(clockTimeFormat.format(currentTimeMillis), getWidth() / 2 - StreamTimelineViewUtil.dpTopx(getContext(), 40), StreamTimelineViewUtil.dpTopx(getContext(), 20), clockTextPaint);
        } else {
            // Outside live mode the white notch and the playback time take their place.
            canvas.drawPath(notchPath, recordNotchPaint);
            canvas.drawText(clockTimeFormat.format(playbackClockTimeValue), getWidth() / 2 - StreamTimelineViewUtil.dpTopx(getContext(), 40), StreamTimelineViewUtil.dpTopx(getContext(), 20), clockTextPaint);
        }
    }

    private void handleLeftAndRightPadding() {
        // selectedValueWidth is the span in ms from the minimum to one minute past now, and the
        // next line turns the rest of the range into pixels. Example: width 1000, 100px per minute
        // and a max exactly five minutes past now give 4 minutes, or 400px, so the right spacer is
        // 500 - 400 = 100px.
        double selectedValueWidth = ((currentTimeMillis + ONE_MINUTE_IN_MILLIS) - streamTimelineView.getMinValue());
        double rightSpacerValueWidth = (streamTimelineView.getMaxValue() - streamTimelineView.getMinValue() - selectedValueWidth) / ONE_MINUTE_IN_MILLIS * (streamTimelineView.getIndicatorIntervalWidth());

        int halfScreenWidth = getWidth() / 2;
        ViewGroup.LayoutParams leftSpacerLayoutParams = leftSpacer.getLayoutParams();
        ViewGroup.LayoutParams rightSpacerLayoutParams = rightSpacer.getLayoutParams();

        int rightSpacerWidth = (int) (getWidth() / 2.0 - rightSpacerValueWidth);
        // Layout params are only reset when they change, since setLayoutParams requests a new
        // layout and doing that every frame would relayout without end. The notch path is rebuilt
        // here because it depends on getWidth.
        if (halfScreenWidth != leftSpacerLayoutParams.width || rightSpacerWidth != rightSpacerLayoutParams.width) {
            leftSpacerLayoutParams.width = halfScreenWidth;
            rightSpacerLayoutParams.width = rightSpacerWidth;
            leftSpacer.setLayoutParams(leftSpacerLayoutParams);
            rightSpacer.setLayoutParams(rightSpacerLayoutParams);
            calculateNotchPath();
        }
    }

    /**
     * Host lifecycle hooks: onCreate starts the one-second ticks, onResume forces a range refresh,
     * and onDestroy stops the ticks.
     */
    public void onCreate() {
        currentTimeSetterTimer.start();
    }

    public void onResume() {
        shouldDrawStreamTimelineView = true;
    }

    public void onDestroy() {
        currentTimeSetterTimer.cancel();
    }

    private void calculateNotchPath() {
        // Two subpaths centred on the view: a 6dp-wide tab from the top that narrows into a V with
        // its tip 14dp down, then a line from that tip to the bottom edge.
        notchPath.reset();
        //notch vertical line draw
        notchPath.moveTo(getWidth() / 2 - StreamTimelineViewUtil.dpTopx(getContext(), 3), 0);
        notchPath.lineTo(getWidth() / 2 - StreamTimelineViewUtil.dpTopx(getContext(), 3), StreamTimelineViewUtil.dpTopx(getContext(), 10));

        //to make V shape
        notchPath.lineTo(getWidth() / 2, StreamTimelineViewUtil.dpTopx(getContext(), 14));
        notchPath.lineTo(getWidth() / 2 + StreamTimelineViewUtil.dpTopx(getContext(), 3), StreamTimelineViewUtil.dpTopx(getContext(), 10));
        notchPath.lineTo(getWidth() / 2 + StreamTimelineViewUtil.dpTopx(getContext(), 3), 0);

        //notch vertical line draw
        notchPath.moveTo(getWidth() / 2, StreamTimelineViewUtil.dpTopx(getContext(), 14));
        notchPath.lineTo(getWidth() / 2, getHeight());
    }

    /**
     * Ignored while the user is dragging. Example: min 10:00:00, value 10:03:30 and 100px per
     * minute give an offset of 210000 ms, so scrollX = 210000 * 100 / 60000 = 350.
     */
    public void selectValue(final long value) {
        Log.d("playRecording", "selectValue: isScrolling = " + isScrolling);
        if (isScrolling) return;
        playbackClockTimeValue = value;
        StreamTimelineValuePicker.this.post(StreamTimelineValuePicker.this::invalidate);
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                double valueToBeSet;
                // Values outside the range clamp to its ends.
                if (value < streamTimelineView.getMinValue()) {
                    valueToBeSet = 0;
                } else if (value > streamTimelineView.getMaxValue()) {
                    valueToBeSet = (streamTimelineView.getMaxValue() - streamTimelineView.getMinValue());
                } else {
                    valueToBeSet = (value - streamTimelineView.getMinValue());
                }

                // Set just before scrollTo so that onScrollChanged treats the resulting event as
                // programmatic.
                isScrolledBySelectValue = true;
                horizontalScrollView.scrollTo((int) (valueToBeSet * (streamTimelineView.getIndicatorIntervalWidth()) / ONE_MINUTE_IN_MILLIS), 0);
            }
        });
    }

    public void setRecordingList(List<Recording> recordingList) {
        streamTimelineView.setRecordingList(recordingList);
    }

    /**
     * Inverse of selectValue's mapping, clamped to the range: scrollX 350 at 100px per minute is
     * 3.5 minutes, or the minimum plus 210000 ms.
     */
    public long getCurrentValue() {
        double indicatorIntervalWidth = streamTimelineView.getIndicatorIntervalWidth();
        double scrollx = horizontalScrollView.getScrollX();
        double value = (scrollx / indicatorIntervalWidth);

        long currentValue = streamTimelineView.getMinValue() + ((long) (value * ONE_MINUTE_IN_MILLIS));
        if (currentValue > streamTimelineView.getMaxValue()) {
            return streamTimelineView.getMaxValue();
        } else if (currentValue < streamTimelineView.getMinValue()) {
            return streamTimelineView.getMinValue();
        }
        return currentValue;
    }

    @Override
    public void onScrollChanged() {
        isScrolling = true;
        long currentValue = getCurrentValue();
        // The scroll view restarts its stop timer before calling this method. Cancelling that
        // timer here means a scroll caused by selectValue never reaches onScrollStopped or
        // onTimePicked.
        if (isScrolledBySelectValue) {
            isScrolledBySelectValue = false;
            isScrolling = false;
            horizontalScrollView.cancelScrollStopTimer();
        } else {
            playbackClockTimeValue = currentValue;
        }

        // Live mode is left only when the position is strictly more than five seconds behind the
        // current time.
        if (currentTimeMillis - currentValue > LIVE_BIAS_TIME_SECOND * 1000 && isIndicatingFutureTime) {
            isIndicatingFutureTime = false;
        }

        invalidate();
        // Scrolling time is reported only outside live mode.
        if (listener != null && !isIndicatingFutureTime) {
            listener.onScrollingTime(currentValue);
        }
    }

    @Override
    public void onScrollStopped() {
        // Without a listener only isScrolling is cleared, and live mode stays as it was.
        isScrolling = false;
        long currentValue = getCurrentValue();
        if (listener != null) {
            // Within five seconds of now the position counts as live, and onLiveSelected fires
            // once on the switch; otherwise the position is reported as a picked time.
            if (currentTimeMillis - currentValue < LIVE_BIAS_TIME_SECOND * 1000) {
                if (!isIndicatingFutureTime) {
                    isIndicatingFutureTime = true;
                    invalidate();
                    listener.onLiveSelected();
                }
            } else {
                listener.onTimePicked(currentValue);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        // Only the selected time is saved.
        savedState.value = getCurrentValue();
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // selectValue does nothing if a drag is in progress.
        selectValue(savedState.value);
    }

    public void setMinMaxValue(long minValue, long maxValue) {
        streamTimelineView.setValueRange(minValue, maxValue);
    }

    /**
     * Ignored while not visible. Example: a tick at 10:42:37.250 with five future minutes sets the
     * upper bound to 10:47:00.000, because seconds and millis are dropped.
     */
    private void setCurrentTime(long currentTimeMillis) {
        if (getVisibility() != VISIBLE) return;
        this.currentTimeMillis = currentTimeMillis;
        int futureMinutes = calculateFutureMinutes();
        long futureMillis = futureMinutes * 60 * 1000L;

        if (lowerRangeSecondDeductedMillis == 0) {
            // Seven days in ms is 604800000, which still fits in an int, so this product does not
            // overflow.
            long lowerTimeLimit = currentTimeMillis - 7 * 24 * 60 * 60 * 1000;
            lowerRangeSecondDeductedMillis = getSecondDeductedTimeFromMillis(lowerTimeLimit);
        }

        long upperRangeSecondDeductedValue = getSecondDeductedTimeFromMillis(currentTimeMillis + futureMillis);
        int second = Integer.parseInt(secondParsingFormat.format(currentTimeMillis));
        // The timeline gets a new range and timestamp only at the start of each minute or when a
        // refresh was requested; other ticks only redraw the clock.
        if (second == 0 || shouldDrawStreamTimelineView) {
            setMinMaxValue(lowerRangeSecondDeductedMillis, upperRangeSecondDeductedValue);
            streamTimelineView.setCurrentTimeStamp(currentTimeMillis);
            shouldDrawStreamTimelineView = false;
        }
        invalidate();

        // In live mode each tick moves the notch to the current time.
        if (isIndicatingFutureTime) {
            selectValue(currentTimeMillis);
        }
    }

    private int calculateFutureMinutes() {
        int widthInPixels = getWidth() / 2;
        // Integer division gives the whole minutes that fit in half the view: 1000px wide at 100px
        // per minute gives 5.
        return widthInPixels / streamTimelineView.getIndicatorIntervalWidth();
    }

    private long getSecondDeductedTimeFromMillis(long timeInMillis) {
        // Formatting without seconds and parsing back truncates to the start of the minute in the
        // default time zone; 0 is returned if parsing fails.
        String formattedDate = secondDeductedDateFormat.format(timeInMillis);
        try {
            Date date = secondDeductedDateFormat.parse(formattedDate);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setStreamTimelineValuePickerListener(StreamTimelineValuePickerListener streamTimelineValuePickerListener) {
        listener = streamTimelineValuePickerListener;
    }

    public void setEventList(List<Event> eventList) {
        streamTimelineView.setEventList(eventList);
    }

    public void scrollToLive() {
        // Clearing the flag sends the resulting scroll down the user path, so when it stops near
        // now onScrollStopped can switch back to live.
        isScrolledBySelectValue = false;
        double indicatorWidth = streamTimelineView.getIndicatorIntervalWidth();
        double valueToBeSet = currentTimeMillis - streamTimelineView.getMinValue();
        horizontalScrollView.scrollTo((int) (valueToBeSet * indicatorWidth / ONE_MINUTE_IN_MILLIS), 0);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility change returns to live mode and forces a range refresh on the next tick.
        shouldDrawStreamTimelineView = true;
        isIndicatingFutureTime = true;
    }

    /**
     * Carries the selected time through state saves. The long is read after the superclass state,
     * in the same order writeToParcel writes it.
     */
    public static class SavedState extends BaseSavedState {
        private long value = 0;
        /**
         * Required by Parcelable to rebuild a SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };

        private SavedState(Parcel in) {
            super(in);
            value = in.readLong();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeLong(value);
        }
    }
}
