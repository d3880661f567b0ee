/*
 * Linear layout manager that reports scroll extent, range and offset in fixed units of 100 per
 * item instead of pixels, so the scrollbar moves evenly whatever the row heights. The extent is a
 * constant three items' worth (300) and the range is (items − 1) × 100. The offset is the first
 * visible item times 100 plus how far that item is scrolled out, as a percent of its height.
 */
package com.calredor.sampleapp.vision;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingLinearLayoutManager extends LinearLayoutManager {
    private static final int SMOOTH_VALUE = 100;
    private final int duration;

    public ScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout, int duration) {
        super(context, orientation, reverseLayout);
        this.duration = duration;
        setSmoothScrollbarEnabled(false);
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getChildCount() > 0 ? SMOOTH_VALUE * 3 : 0;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return Math.max((getItemCount() - 1) * SMOOTH_VALUE, 0);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() <= 0)
            return 0;

        // When the last item is fully visible, the offset is pinned to the full range so the
        // scrollbar thumb reaches the bottom.
        if (findLastCompletelyVisibleItemPosition() == getItemCount() - 1)
            return Math.max((getItemCount() - 1) * SMOOTH_VALUE, 0);
        else {
            int firstVisibleItem = findFirstVisibleItemPosition();

            if (firstVisibleItem == -1)
                return 0;

            View firstVisibleView = findViewByPosition(firstVisibleItem);
            if (firstVisibleView == null)
                return 0;

            // how far the first visible item is scrolled out, as a percentage of its height
            int topDiff = getDecoratedTop(firstVisibleView);
            int visibleHeight = getDecoratedMeasuredHeight(firstVisibleView);
            // Example: a top at −30 px on a 120 px row gives −3000 / 120 = −25, abs 25, so item 4
            // reports 425.
            int topDiffPercentage = visibleHeight > 0 ? Math.abs(topDiff * 100 / visibleHeight) : 0;

            // A row sitting exactly at the top reports one unit less than its base, for example
            // 299 for item 3.
            if (topDiffPercentage == 0 && firstVisibleItem > 0)
                return firstVisibleItem * SMOOTH_VALUE - 1;
            else
                return (firstVisibleItem * SMOOTH_VALUE) + topDiffPercentage;
        }
    }
}
