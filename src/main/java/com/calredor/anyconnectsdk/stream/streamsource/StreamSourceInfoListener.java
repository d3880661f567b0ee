/*
 * Receives the stream source name saved for the view key it reports.
 */
package com.calredor.anyconnectsdk.stream.streamsource;

public interface StreamSourceInfoListener {
    String getViewKey();
    void onReceiveStreamSourceName(String name);
}
