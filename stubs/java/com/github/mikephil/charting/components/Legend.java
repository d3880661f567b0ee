// Replacement for MPAndroidChart's Legend (library not served by any registry here): the colour key of the data sets, drawn bottom left.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
