package com.calredor.sampleapp.stream.sdkbridge;

/**
 * Receives decoder video events after they have been moved onto the UI thread.
 */
public interface VideoResolutionChangeNotifyListener {

    /**
     * callback method for onVideoResolutionChange
     */
    void onReceivedVideoResolution(long sourceId, int userId, int videoWidth, int videoHeight);

    /**
     * callback method for onSetRenderFlag
     */
    void onSetRenderFlag(boolean renderFlag);
}
