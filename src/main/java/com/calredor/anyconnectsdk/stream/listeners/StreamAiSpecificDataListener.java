/*
 * Callback that hands over a string of AI-specific stream data for an id and a view id.
 */
package com.calredor.anyconnectsdk.stream.listeners;

public interface StreamAiSpecificDataListener {
    void updateAiSpecificData(String id, long viewId, String streamAiSpecificData);
}
