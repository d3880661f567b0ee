/*
 * Callback for end-stream and statistics requests from the imager grid.
 */
package com.calredor.sampleapp.live.imager.ui;

public interface ImagerViewControllerListener {
    void onEndStreamRequest(String streamId, int idx);

    void onStreamStatisticsShowRequest(String streamId);
}
