/*
 * Gives a decoder access to the callback it informs when the decoded video resolution changes.
 */
package com.calredor.anyconnectsdk.stream;

import com.calredor.anyconnectsdk.stream.decoder.listeners.MediaCodecEventHandler;

public interface VideoResolutionListener {
    MediaCodecEventHandler.VideoStateChangeListener getVideoStateChangeListener();
}
