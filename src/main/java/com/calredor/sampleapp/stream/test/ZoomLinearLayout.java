/*
 * Implements pinch zoom and one-finger panning for a layout's children. The ScaleGestureDetector
 * sees every touch first and calls onScale, which multiplies the shared scale. onTouchEvent turns
 * single-finger moves into translation. Both paths end in applyToChildren, which clamps the
 * translation and writes scale and translation onto each child. Touches reach onTouchEvent only
 * after onInterceptTouchEvent has taken the gesture from the children.
 */
package com.calredor.sampleapp.stream.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout that lets the user pinch to zoom into its children (1x to 4x) and drag to pan while
 * zoomed; the children are scaled and moved, the layout itself stays in place.
 */
public class ZoomLinearLayout extends LinearLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MIN_ZOOM = 1.0f;
    private static final float MAX_ZOOM = 4.0f;
    private ScaleGestureDetector scaleGestureDetector;
    private float scale = MIN_ZOOM;
    private float translateX = 0f;
    private float translateY = 0f;
    private float lastTouchX;
    private float lastTouchY;
    private boolean isDragging = false;

    public ZoomLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public ZoomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only gestures with two fingers, or any gesture while zoomed in, are taken from the
        // children.
        return event.getPointerCount() > 1 || scale > MIN_ZOOM;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed before the switch so that isInProgress below already reflects this
        // event.
        scaleGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                isDragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends panning, and panning resumes only on the next ACTION_DOWN.
                // Lifting one finger after a pinch therefore does not pan.
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging && !scaleGestureDetector.isInProgress() && scale > MIN_ZOOM) {
                    translateX += event.getX() - lastTouchX;
                    translateY += event.getY() - lastTouchY;
                    applyToChildren();
                }
                // Updated on every move, even while not panning, so the next pan's first step
                // measures from the current finger position rather than an old one.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true accepts the pinch, so the detector goes on to call onScale.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Multiplies rather than sets, so each step is relative to the current scale. For example,
        // 3.0 times a factor of 1.5 gives 4.5, which is clamped to 4.0, and shrinking below 1.0
        // stops at 1.0.
        scale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
        applyToChildren();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void applyToChildren() {
        // Panning is limited so the zoomed content always covers the layout.
        float maxX = (getWidth() * (scale - 1)) / 2;
        float maxY = (getHeight() * (scale - 1)) / 2;
        translateX = Math.max(-maxX, Math.min(maxX, translateX));
        translateY = Math.max(-maxY, Math.min(maxY, translateY));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(translateX);
            child.setTranslationY(translateY);
        }
    }
}
