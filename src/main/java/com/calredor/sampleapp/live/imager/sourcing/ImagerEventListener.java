/*
 * Callbacks for an imager being stopped, resumed or paused.
 */
package com.calredor.sampleapp.live.imager.sourcing;

public interface ImagerEventListener {
    void onImagerStop();
    void onImagerResume();
    void onImagerPause();
}
