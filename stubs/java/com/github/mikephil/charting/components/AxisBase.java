// Replacement for MPAndroidChart's AxisBase (library not served by any registry here): an axis line, its grid lines and its value range.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected int gridColor = Color.GRAY;
    protected int axisLineColor = Color.GRAY;
    protected float axisMinimum = 0f;
    protected float axisMaximum = 0f;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /**
     * Lowest value the axis shows; the chart works it out from its data.
     */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * Called by the chart when its data changes.
     */
    public void calculate(float dataMin, float dataMax) {
        // Copies the data range as is; MPAndroidChart keeps custom limits and widens an empty
        // range by 1 each way.
        axisMinimum = dataMin;
        axisMaximum = dataMax;
    }
}
