// Replacement for MPAndroidChart's IFillFormatter (library not served by any registry here): where a filled line's area ends.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {
    /**
     * Returns the y value (in data units) down or up to which the area under the line is filled.
     */
    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
