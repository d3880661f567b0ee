/*
 * Callbacks for a received message payload with its sender's endpoint id, or for an error.
 */
package com.calredor.anyconnectsdk.message;

public interface MessageListener {
    void onMessageReceived(String fromEndpointId, String payload);

    void onError(Exception e);
}
