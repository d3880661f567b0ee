/*
 * Process-wide registry that hands each touch event to every attached listener and reports whether
 * any of them consumed it.
 */
package com.calredor.sampleapp.live.uiManager.touch;

import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

public class TouchEventConsumerHook {
    private static Set<TouchEventListener> listeners = new HashSet<>();

    //add listeners to consume touch data
    public static void attachListener(TouchEventListener listener) {
        listeners.add(listener);
    }

    public static void clearAll(){
        listeners.clear();
    }

    //touch data consuming
    public static boolean offerTouchEventToConsumer(MotionEvent event) {
        boolean consumed = false;
        for(TouchEventListener listener : listeners) {
            // The non-short-circuit |= means later listeners still get the event after one of them
            // returns true.
            consumed |= listener.onTouch(event);
        }
        return consumed;
    }
}
