// Replacement for MPAndroidChart's LineChart (library not served by any registry here): a View that draws its LineData as lines, optional fill, circles and values, or its no-data text.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View implements LineDataProvider {
    private LineData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;
    private boolean drawGridBackground = false;
    private float maxHighlightDistance;

    /** Offsets of the drawing area from the view's edges in pixels; negative means not set. */
    private float offsetLeft = -1, offsetTop = -1, offsetRight = -1, offsetBottom = -1;
    private final RectF content = new RectF();

    private float xMin, xMax;
    /** Share of the series drawn (0 to 1) and scale of its values, changed by animateXY. */
    private float phaseX = 1f, phaseY = 1f;
    /** Index of the highlighted entry of the first data set while touched, or -1. */
    private int highlightIndex = -1;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridBackgroundPaint = new Paint();

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        circlePaint.setStyle(Paint.Style.FILL);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dp(1f));
        gridBackgroundPaint.setStyle(Paint.Style.FILL);
        gridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        maxHighlightDistance = dp(500f);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    // ---- data ----

    /**
     * Shows the given data (null shows the no-data text) and redraws.
     */
    public void setData(LineData data) {
        this.data = data;
        highlightIndex = -1;
        calculateRanges();
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    /**
     * Removes the data; the no-data text is shown until new data is set.
     */
    public void clear() {
        data = null;
        highlightIndex = -1;
        invalidate();
    }

    private void calculateRanges() {
        if (data == null || data.getEntryCount() == 0) return;
        float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        xAxis.calculate(xMin, xMax);
        axisLeft.calculate(yMin, yMax);
        axisRight.calculate(yMin, yMax);
    }

    // ---- settings ----

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    /**
     * Fixes the drawing area's distance (in pixels) from the view's edges.
     */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * The drag, scale and pinch flags are only stored. onTouchEvent uses them just to stop the
     * parent from intercepting, so this chart never pans or zooms, unlike MPAndroidChart, which
     * does.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * Farthest distance (in dp) from a touch at which an entry is still highlighted.
     */
    public void setMaxHighlightDistance(float distance) {
        maxHighlightDistance = dp(distance);
    }

    /**
     * Draws the series in from left to right over durationMillisX and grows its values from the
     * axis minimum over durationMillisY; 0 shows that part at once.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        phaseX = animate(durationMillisX, value -> phaseX = value);
        phaseY = animate(durationMillisY, value -> phaseY = value);
    }

    private interface PhaseSetter {
        void set(float value);
    }

    private float animate(int durationMillis, PhaseSetter setter) {
        if (durationMillis <= 0) return 1f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            setter.set((float) animation.getAnimatedValue());
            invalidate();
        });
        animator.start();
        return 0f;
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getDataSets().isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                highlightIndex = findClosestEntry(event.getX(), event.getY());
                if (dragEnabled || scaleEnabled || pinchZoom) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return false;
    }

    private int findClosestEntry(float touchX, float touchY) {
        // Only the first data set is searched. MPAndroidChart instead highlights the closest entry
        // across all data sets.
        ILineDataSet set = data.getDataSets().get(0);
        int closest = -1;
        float closestDistance = Float.MAX_VALUE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            float dx = toPixelX(entry.getX()) - touchX;
            float dy = toPixelY(entry.getY()) - touchY;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = i;
            }
        }
        return closestDistance <= maxHighlightDistance ? closest : -1;
    }

    // ---- drawing ----

    private void calculateContentRect() {
        // Offsets that are not set fall back to a fixed 15dp. MPAndroidChart instead works out its
        // offsets from its axes, labels and legend.
        float defaultOffset = dp(15f);
        content.set(
                offsetLeft >= 0 ? offsetLeft : defaultOffset,
                offsetTop >= 0 ? offsetTop : defaultOffset,
                getWidth() - (offsetRight >= 0 ? offsetRight : defaultOffset),
                getHeight() - (offsetBottom >= 0 ? offsetBottom : defaultOffset));
    }

    private float toPixelX(float x) {
        float range = xMax - xMin;
        if (range == 0f) return content.centerX();
        return content.left + (x - xMin) / range * content.width();
    }

    private float toPixelY(float y) {
        float min = axisLeft.getAxisMinimum();
        float range = axisLeft.getAxisMaximum() - min;
        if (range == 0f) return content.centerY();
        // Values grow from the axis minimum as phaseY rises. MPAndroidChart multiplies each value
        // by the phase, so its values grow from zero.
        float scaled = min + (y - min) * phaseY;
        return content.bottom - (scaled - min) / range * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            drawNoDataText(canvas);
            return;
        }
        calculateContentRect();
        if (drawGridBackground) canvas.drawRect(content, gridBackgroundPaint);
        drawAxes(canvas);
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            int count = Math.max(1, Math.round(set.getEntryCount() * phaseX));
            Path line = buildLinePath(set, count);
            if (set.isDrawFilledEnabled()) drawFill(canvas, set, line, count);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, linePaint);
            if (set.isDrawCirclesEnabled()) drawCircles(canvas, set, count);
            if (data.isDrawValuesEnabled()) drawValues(canvas, set, count);
        }
        drawHighlight(canvas);
        drawLegendAndDescription(canvas);
    }

    private void drawNoDataText(Canvas canvas) {
        if (TextUtils.isEmpty(noDataText)) return;
        textPaint.setColor(noDataTextColor);
        textPaint.setTextSize(dp(12f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(noDataText, getWidth() / 2f, y, textPaint);
    }

    /**
     * Draws exactly five horizontal grid lines plus the axis lines, with no axis labels and no
     * vertical grid. MPAndroidChart draws labels and places its grid lines at the label positions.
     */
    private void drawAxes(Canvas canvas) {
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            gridPaint.setColor(axisLeft.getGridColor());
            for (int i = 0; i <= 4; i++) {
                float y = content.top + content.height() * i / 4f;
                canvas.drawLine(content.left, y, content.right, y, gridPaint);
            }
        }
        if (xAxis.isEnabled()) {
            gridPaint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, gridPaint);
        }
        if (axisLeft.isEnabled()) {
            gridPaint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, gridPaint);
        }
        if (axisRight.isEnabled()) {
            gridPaint.setColor(axisRight.getAxisLineColor());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, gridPaint);
        }
    }

    private Path buildLinePath(ILineDataSet set, int count) {
        Path path = new Path();
        Entry first = set.getEntryForIndex(0);
        path.moveTo(toPixelX(first.getX()), toPixelY(first.getY()));
        float intensity = set.getCubicIntensity();
        for (int i = 1; i < count; i++) {
            Entry prev = set.getEntryForIndex(i - 1);
            Entry cur = set.getEntryForIndex(i);
            float px = toPixelX(prev.getX()), py = toPixelY(prev.getY());
            float cx = toPixelX(cur.getX()), cy = toPixelY(cur.getY());
            switch (set.getMode()) {
                case STEPPED:
                    path.lineTo(cx, py);
                    path.lineTo(cx, cy);
                    break;
                case HORIZONTAL_BEZIER: {
                    float midX = px + (cx - px) / 2f;
                    path.cubicTo(midX, py, midX, cy, cx, cy);
                    break;
                }
                case CUBIC_BEZIER: {
                    // Control points follow the slope through the neighbouring points, scaled by
                    // the intensity.
                    Entry prevPrev = set.getEntryForIndex(Math.max(i - 2, 0));
                    Entry next = set.getEntryForIndex(Math.min(i + 1, count - 1));
                    float prevDx = (cx - toPixelX(prevPrev.getX())) * intensity;
                    float prevDy = (cy - toPixelY(prevPrev.getY())) * intensity;
                    float curDx = (toPixelX(next.getX()) - px) * intensity;
                    float curDy = (toPixelY(next.getY()) - py) * intensity;
                    path.cubicTo(px + prevDx, py + prevDy, cx - curDx, cy - curDy, cx, cy);
                    break;
                }
                case LINEAR:
                default:
                    path.lineTo(cx, cy);
                    break;
            }
        }
        return path;
    }

    private void drawFill(Canvas canvas, ILineDataSet set, Path line, int count) {
        float fillValue = set.getFillFormatter() != null
                ? set.getFillFormatter().getFillLinePosition(set, this)
                : axisLeft.getAxisMinimum();
        float fillY = toPixelY(fillValue);
        Path fill = new Path(line);
        fill.lineTo(toPixelX(set.getEntryForIndex(count - 1).getX()), fillY);
        fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), fillY);
        fill.close();
        int color = set.getFillColor();
        fillPaint.setColor(Color.argb(set.getFillAlpha(), Color.red(color), Color.green(color), Color.blue(color)));
        canvas.drawPath(fill, fillPaint);
    }

    private void drawCircles(Canvas canvas, ILineDataSet set, int count) {
        circlePaint.setColor(set.getCircleColor());
        float radius = dp(set.getCircleRadius());
        for (int i = 0; i < count; i++) {
            Entry entry = set.getEntryForIndex(i);
            canvas.drawCircle(toPixelX(entry.getX()), toPixelY(entry.getY()), radius, circlePaint);
        }
    }

    private void drawValues(Canvas canvas, ILineDataSet set, int count) {
        textPaint.setColor(set.getColor());
        textPaint.setTextSize(dp(data.getValueTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float lift = dp(set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f) + dp(4f);
        for (int i = 0; i < count; i++) {
            Entry entry = set.getEntryForIndex(i);
            // Values are printed with String.valueOf, so 3 shows as 3.0. MPAndroidChart formats
            // them through the data set's value formatter.
            canvas.drawText(String.valueOf(entry.getY()), toPixelX(entry.getX()), toPixelY(entry.getY()) - lift, textPaint);
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlightIndex < 0) return;
        ILineDataSet set = data.getDataSets().get(0);
        if (highlightIndex >= set.getEntryCount()) return;
        Entry entry = set.getEntryForIndex(highlightIndex);
        float x = toPixelX(entry.getX());
        float y = toPixelY(entry.getY());
        gridPaint.setColor(set.getHighLightColor());
        canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, y, content.right, y, gridPaint);
        }
    }

    private void drawLegendAndDescription(Canvas canvas) {
        textPaint.setTextSize(dp(10f));
        if (legend.isEnabled()) {
            float x = dp(4f);
            float y = getHeight() - dp(4f);
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (ILineDataSet set : data.getDataSets()) {
                if (TextUtils.isEmpty(set.getLabel())) continue;
                float box = dp(8f);
                fillPaint.setColor(set.getColor());
                canvas.drawRect(x, y - box, x + box, y, fillPaint);
                x += box + dp(3f);
                textPaint.setColor(Color.BLACK);
                canvas.drawText(set.getLabel(), x, y, textPaint);
                x += textPaint.measureText(set.getLabel()) + dp(8f);
            }
        }
        if (description.isEnabled() && !TextUtils.isEmpty(description.getText())) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - dp(4f), getHeight() - dp(4f), textPaint);
        }
    }
}
