package com.calredor.sampleapp.live.util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;

import java.util.Arrays;

/**
 * Mutable zoom and pan state for one video view, keyed by viewKey; all fields are public and
 * shared by whoever holds the instance.
 */
public class AttributesHolder {
    public boolean bToFullScreen = true;//The flag for displaying the full screen data result fit visual map.
    public Matrix transform = new Matrix();
    /**
     * Scale is meant to stay between MIN_ZOOM (1, no zoom) and MAX_ZOOM (3, three times).
     */
    public float minScaleFactor = MIN_ZOOM;
    public float maxScaleFactor = MAX_ZOOM;
    public float currScaleFactor = 1;
    /**
     * Buffer sized for the nine values of a 3x3 android.graphics.Matrix, to be filled by
     * Matrix.getValues.
     */
    public float[] matrixValues = new float[9];
    /**
     * Last touch position, kept so a pan can move by the difference from the previous event.
     */
    public PointF lastPointer = new PointF();
    public float offsetX;//The scale display offset in X-axis
    public float offsetY;//The scale display offset in Y-axis
    public float viewWidth;//Display container width
    public float viewHeight;//Display container height
    public float videoWidth;//Width of the video itself
    public float videoHeight;//Height of the video itself
    /**
     * Right and bottom limits used with the offsets while panning.
     */
    public float right;
    public float bottom;

    /**
     * Surface the video is drawn into; it stays null until set.
     */
    public SurfaceTexture surfaceTexture;

    public final static float MIN_ZOOM = 1f;
    public final static float MAX_ZOOM = 3f;

    private String viewKey;

    public AttributesHolder(String viewKey){
        this.viewKey = viewKey;
    }

    @Override
    public String toString() {
        return "AttributesHolder{" +
                "bToFullScreen=" + bToFullScreen +
                ", transform=" + transform +
                ", minScaleFactor=" + minScaleFactor +
                ", maxScaleFactor=" + maxScaleFactor +
                ", currScaleFactor=" + currScaleFactor +
                ", matrixValues=" + Arrays.toString(matrixValues) +
                ", lastPointer=" + lastPointer +
                ", offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                ", viewWidth=" + viewWidth +
                ", viewHeight=" + viewHeight +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", right=" + right +
                ", bottom=" + bottom +
                ", surfaceTexture=" + surfaceTexture +
                ", viewKey='" + viewKey + '\'' +
                '}';
    }
}
