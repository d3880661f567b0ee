/*
 * Actions the long-press popup reports: swap imagers, show stream info, end stream.
 */
package com.calredor.sampleapp.live.longpressoption;

public interface LongPressOptionListener {
    void onSwapImager(int src, int dst);
    void onClickStreamInfo(String endpointId);
    void onClickEndStream(String endpointId, int sourceId);
}
