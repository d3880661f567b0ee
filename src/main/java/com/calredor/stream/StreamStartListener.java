package com.calredor.stream;

/**
 * An interface to handle stream start related messages.
 *
 * This interface can be implemented by the application to notify about Stream
 * like response or started
 */
public interface StreamStartListener {

    /**
     * Called when start stream for any given media (image, audio, video) is acknowledged
     *
     * @param  reason
     *          Reason for start stream request
     * @param  toEndpointId
     *          Endpoint id for which start stream was request was sent
     * @param  status
     *          Status for stream start request
     */
    void onStreamStartResponse(String toEndpointId, Stream.StartStreamFailReason reason, boolean status);

  /**
   * Callback to notify receiving start stream request from the other endpoint.
   *
   * @param  fromEndPointId
   *          Endpoint id from where the stream start request is received
   * @param  reason
   *          Reason for start stream request
   */
   void onStreamStart(String fromEndPointId, String reason);
}
