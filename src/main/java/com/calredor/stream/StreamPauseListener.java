package com.calredor.stream;

/**
 * An interface to handle stream pause related messages.
 *
 * This interface can be implemented by the application to notify about stream pause
 * requests and responses.
 */
public interface StreamPauseListener {

    /**
     * Called when stream pause for any given media (image, audio, video) is acknowledged
     *
     * @param  endpointId
     *          Endpoint id for which stream pause was request was sent
     * @param  mediaTypeArr
     *          MediaType for stream pause which is audio, video and image of MediaType[] format
     * @param  streamReason
     *          Reason for stream pause request
     */
    void onStreamPauseResponse(String endpointId, Stream.MediaType[] mediaTypeArr, int streamReason);

  /**
   * Callback to notify receiving stream pause request from the other endpoint.
   *
   * @param  endpointId
   *          Endpoint id from where the stream pause request is received
   * @param  mediaTypeArr
   *          MediaType for stream pause which is audio, video and image
   * @param  streamReason
   *          Reason for stream pause request
   */
    void onStreamPause(String endpointId, Stream.MediaType[] mediaTypeArr, int streamReason);
}
