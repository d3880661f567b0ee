package com.calredor.stream;

/**
 * An interface to handle stream stop related messages.
 *
 * This interface can be implemented by the application to notify about stream stop message and response
 */

public interface StreamStopListener {

    /**
     * Called when stop stream is acknowledged
     *
     * @param  stopStopStreamEndpointId
     *          Endpoint id for which stop stream was request was sent
     * @param  reason
     *          Reason for stop stream
     * @param  status
     *          Status of stop stream request
     */
    void onStreamStopResponse(String stopStopStreamEndpointId, Stream.StreamStopReason reason, boolean status);

  /**
   * Callback to notify receiving stop stream request from the other endpoint.
   *
   * @param  fromEndPointId
   *          Endpoint id from where the stream stop request is received
   * @param  reason
   *          Reason for stop stream
   * @param  status
   *          Status of stop stream
   */
    void onStreamStop(String fromEndPointId, Stream.StreamStopReason reason, boolean status);
}
