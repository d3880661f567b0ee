// Replacement for MPAndroidChart's XAxis (library not served by any registry here): the horizontal axis, drawn along the bottom.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
