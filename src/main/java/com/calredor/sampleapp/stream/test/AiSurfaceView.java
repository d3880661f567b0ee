/*
 * Draws AI detection boxes with labels on a SurfaceView that is resized to its parent's width at
 * the source video's aspect ratio. setSourceVideoResolution computes that size, applies it to the
 * layout params on the main thread, and then derives x and y scale factors. feedAiData scales each
 * detection by those factors, queues it and invalidates the view, and onDraw drains the queue.
 * Detections fed before a resolution is set are dropped because both scale factors start at zero.
 * The ConcurrentLinkedQueue is the only state that feedAiData and onDraw share.
 */
package com.calredor.sampleapp.stream.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calredor.anyconnectsdk.stream.ai.AiData;
import com.calredor.sampleapp.stream.drawbox.DrawBoxColorPicker;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AiSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final TaggedLogger logger = new TaggedLogger("AiSurfaceView");
    Paint paintBoundingBox;
    Paint paintLabelBackground;
    Paint paintLabel;
    Paint lastFramePaint = new Paint();
    /**
     * Items are removed as they are drawn, so each detection is drawn in one pass only.
     */
    private Queue<AiData> data = new ConcurrentLinkedQueue<>();
    /**
     * Zero in either scale means no resolution has been applied yet; see isScaleKnown.
     */
    float scaleX = 0;
    float scaleY = 0;
    float strokeWidth = 3;
    float padding = 15;

    /**
     * Defaults that apply until setSourceVideoResolution is called.
     */
    private int sourceVideoWidth = 640;
    private int sourceVideoHeight = 480;
    private int destinationVideoWidth = 640;
    private int destinationVideoHeight = 480;

    public AiSurfaceView(Context context) {
        super(context);
        init();
    }

    public AiSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AiSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AiSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // SurfaceView skips onDraw by default; clearing willNotDraw lets invalidate() trigger the
        // overlay drawing.
        setWillNotDraw(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw pass takes every queued item, so all boxes fed since the last pass are drawn
        // together.
        AiData toDraw;

        // A pass with an empty queue draws no boxes, so an invalidate without new data draws none.
        while ((toDraw = data.poll()) != null) {
            setDrawColor(toDraw);
            canvas.drawRect(toDraw.getMinX(), toDraw.getMinY(), toDraw.getMaxX(), toDraw.getMaxY(), paintBoundingBox);
            // Builds a label such as "person [87%]" from the label and confidence.
            String label = toDraw.getLabel() + " [" + toDraw.getConfidence() + "%]";

            // Filled background for the label, drawn above the bounding box
            float textWidth = paintLabel.measureText(label, 0, label.length());
            Rect textBounds = new Rect();
            paintLabel.getTextBounds(label, 0, label.length(), textBounds);
            float textHeight = textBounds.height();

            // With textHeight 20, padding 15 and minY 100, the background runs from y 65 to 100,
            // starting 2 px left of the box and extending the text width plus padding to the
            // right.
            canvas.drawRect(toDraw.getMinX() - 2, toDraw.getMinY() - textHeight - padding,
                    toDraw.getMinX() + textWidth + padding, toDraw.getMinY(), paintLabelBackground);

            // The text baseline sits at minY - padding/2 - strokeWidth, here minY - 10.5, inset
            // padding/2 from the box's left edge.
            canvas.drawText(label, toDraw.getMinX() + padding / 2, toDraw.getMinY() - padding / 2 - strokeWidth, paintLabel);

        }
    }

    private void setDrawColor(AiData toDraw) {
        // The first color of the tag's pair is used for the box and the label background, and the
        // second for the text.
        Pair<Integer, Integer> colors = DrawBoxColorPicker.getDrawBoxColor(toDraw.getTag());

        paintBoundingBox.setColor(colors.first);
        paintLabelBackground.setColor(colors.first);
        paintLabel.setColor(colors.second);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        logger.log("onMeasure >> widthMeasureSpec = " + widthMeasureSpec + ", heightMeasureSpec = " + heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        logger.log("setLayoutParams >> params.width = " + params.width + ", params.height = " + params.height);
    }

    public void setSourceVideoResolution(int width, int height) {
        sourceVideoWidth = width;
        sourceVideoHeight = height;
        // Order matters: the destination size must exist before the layout params and the scales
        // are derived from it.
        setDestinationResolution();
        fitToWidth();

        setScale();
    }

    private void setDestinationResolution() {
        float fillWidthAspectRatio = getFillWidthAspectRatio();
        logger.log("setDestinationResolution > fillWidthAspectRatio = " + fillWidthAspectRatio);


        // The view's own measured width is a fallback, and the parent's width wins when the parent
        // is a View; an unmeasured width of 0 yields zero scales, so detections stay dropped.
        destinationVideoWidth = getMeasuredWidth();

        ViewParent parent = getParent();
        if (parent instanceof View) {
            destinationVideoWidth = ((View) parent).getMeasuredWidth();
        }
        // For example, a 640x480 source has ratio 0.75, so a parent width of 1080 gives a height
        // of 810 and equal scales of 1.6875.
        destinationVideoHeight = (int) (destinationVideoWidth * fillWidthAspectRatio);
    }

    private void setScale() {
        scaleX = destinationVideoWidth * 1F / (sourceVideoWidth * 1F);
        scaleY = destinationVideoHeight * 1F / (sourceVideoHeight * 1F);
        logger.log("setScale >> scaleX = " + scaleX + ", scaleY = " + scaleY);
    }

    private void fitToWidth() {
        logger.log("setting layout params");
        ViewGroup.LayoutParams params = getLayoutParams();
        // The params are changed now but applied only when the posted runnable runs on the main
        // looper.
        params.width = destinationVideoWidth;
        params.height = destinationVideoHeight;
        logger.log("scaleSurface >> params.width = " + params.width + ", params.height = " + params.height);
        new Handler(Looper.getMainLooper())
                .post(() -> {
                    setLayoutParams(params);
                });
    }

    private float getFillWidthAspectRatio() {
        return sourceVideoHeight * 1F / sourceVideoWidth;
    }

    public void feedAiData(AiData aiData) {
        // Detections are silently discarded until both scale factors are non-zero.
        if (isScaleKnown()) {
            // Coordinates are scaled on the passed object before it is queued.
            aiData.scale(scaleX, scaleY);
            data.add(aiData);

            invalidate();

        }
    }

    private boolean isScaleKnown() {
        return scaleX != 0 && scaleY != 0;
    }

    private void init() {
        paintBoundingBox = new Paint();
        paintBoundingBox.setStyle(Paint.Style.STROKE);
        paintBoundingBox.setStrokeWidth(strokeWidth);


        paintLabel = new Paint();
        paintLabel.setStyle(Paint.Style.FILL);
        paintLabel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paintLabel.setTextAlign(Paint.Align.LEFT);
        paintLabel.setAntiAlias(true);

        paintLabelBackground = new Paint();
        paintLabelBackground.setStyle(Paint.Style.FILL);
        paintLabelBackground.setStrokeWidth(strokeWidth);

        getHolder().addCallback(this);
    }

    public void clearAiData() {
        // Invalidates only when something was removed, so clearing an empty queue causes no
        // redraw.
        if (data.size() > 0) {
            data.clear();
            invalidate();
        }
    }
}
