/*
 * Callbacks that raise or lower the display alpha when the stream resumes or pauses.
 */
package com.calredor.sampleapp.stream.streammanager;

public interface StreamUiControlListener {

    void increaseDisplayAlphaOnResume();
    void reduceDisplayAlphaOnPause();
}
