/*
 * Horizontal scroll view that passes every scroll position change to a listener, and reports that
 * scrolling stopped once no change has arrived for 200 ms. Each change cancels and restarts a
 * java.util.Timer, so only the last change in a burst leads to a stop callback. The timer fires on
 * its own background thread, so the stop callback is handed to Gui.get().run.
 */
package com.calredor.sampleapp.live.timeline;

import android.content.Context;
import android.widget.HorizontalScrollView;

import com.smarter.ai.toolbox.Gui;

import java.util.Timer;
import java.util.TimerTask;

final class ObservableHorizontalScrollView extends HorizontalScrollView {
    private static final long NEW_CHECK_DURATION = 200;
    private ScrollChangedListener listener;
    private Timer scrollStopTimer;

    public ObservableHorizontalScrollView(Context context, ScrollChangedListener scrollChangedListener) {
        super(context);
        listener = scrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener no stop timer is started.
        if (listener == null) return;
        startScrollStopTimer();
        listener.onScrollChanged();
    }

    private void startScrollStopTimer() {
        // Cancelling the pending timer first pushes the stop notice back with every new scroll
        // event.
        cancelScrollStopTimer();
        scrollStopTimer = new Timer();
        scrollStopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (listener != null) {
                    Gui.get().run(()->listener.onScrollStopped());
                }
            }
        }, NEW_CHECK_DURATION);
    }

    public void cancelScrollStopTimer() {
        if (scrollStopTimer != null) {
            scrollStopTimer.cancel();
            scrollStopTimer = null;
        }
    }

    interface ScrollChangedListener {
        void onScrollChanged();

        void onScrollStopped();
    }
}
