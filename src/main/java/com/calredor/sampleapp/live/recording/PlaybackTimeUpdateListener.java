/*
 * Receives the playback position in seconds and whether playback is running.
 */
package com.calredor.sampleapp.live.recording;

public interface PlaybackTimeUpdateListener {
    void onPlaybackCurrentPlayTimeUpdated(long seconds, boolean isPlaying);
}
