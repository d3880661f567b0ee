package com.calredor.sampleapp.live.bottombar;

/**
 * Receives event callbacks from the bottom bar.
 */
public interface BottomBarViewControllerListener {
    /**
     * Called when the go-live button is tapped, which is shown only while a recording is playing.
     */
    void onGoLive();
}
