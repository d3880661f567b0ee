/*
 * Contract for a bottom bar that reacts to playback time updates and state changes.
 */
package com.calredor.sampleapp.live.bottombar;

import com.calredor.sampleapp.live.recording.PlaybackTimeUpdateListener;

/**
 * Interface for bottom bar
 */
public interface BottomBar extends PlaybackTimeUpdateListener {
    void onStateUpdated();
}
