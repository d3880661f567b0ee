/*
 * Mode kept in LiveViewState.streamMode: live streaming or playback.
 */
package com.calredor.sampleapp.live.life;

public enum StreamMode {
    Live,
    Playback
}
