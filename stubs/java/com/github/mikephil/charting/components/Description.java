// Replacement for MPAndroidChart's Description (library not served by any registry here): a short text drawn in the chart's bottom right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    /**
     * Fixed here; the library's Description text can be set.
     */
    private final String text = "Description Label";

    public String getText() {
        return text;
    }
}
