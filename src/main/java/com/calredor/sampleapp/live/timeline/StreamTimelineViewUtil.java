/*
 * Converts dp and sp sizes to whole pixels using the context's display metrics.
 */
package com.calredor.sampleapp.live.timeline;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions for drawing the timeline views: dp and sp sizes to whole pixels for the
 * context's display.
 */
public class StreamTimelineViewUtil {

    public static int dpTopx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 10 dp at
        // density 2.625 gives 26.25, then 26.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
