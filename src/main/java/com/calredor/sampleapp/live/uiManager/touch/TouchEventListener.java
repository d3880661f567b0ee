package com.calredor.sampleapp.live.uiManager.touch;

import android.view.MotionEvent;

/**
 * Listener for raw touch events handed out by TouchEventConsumerHook.
 */
public interface TouchEventListener {

    //param is for Motion events
    //returns true if event was consumed
    boolean onTouch(MotionEvent motionEvent);
}
