// Replacement for MPAndroidChart's YAxis (library not served by any registry here): a vertical axis whose range pads the data by 10% above and below.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Which side of the chart the axis is drawn on. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private static final float SPACE_PERCENT = 10f;
    private final AxisDependency axisDependency;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        // A flat series still gets a visible band around its value.
        if (range == 0f) {
            range = Math.abs(dataMax) == 0f ? 1f : Math.abs(dataMax);
        }
        axisMinimum = dataMin - range / 100f * SPACE_PERCENT;
        axisMaximum = dataMax + range / 100f * SPACE_PERCENT;
    }
}
