package com.calredor.stream;

/**
 * An interface to handle stream resume related messages.
 *
 * This interface can be implemented by the application to notify about stream resume request and response
 */
public interface StreamResumeListener {

    /**
     * Called when stream resume for any given media (image, audio, video) is acknowledged
     *
     * @param  startStreamEndpointId
     *          Endpoint id for which stream resume was request was sent
     * @param  mediaTypeArr
     *          MediaType for stream resume which is audio, video and image of MediaType[] format
     * @param  streamReason
     *          Reason for stream resume request
     */
    void onStreamResumeResponse(String startStreamEndpointId, Stream.MediaType[] mediaTypeArr, int streamReason);

  /**
   * Callback to notify receiving stream resume request from the other endpoint.
   *
   * @param  fromEndPointId
   *          Endpoint id from where the stream resume request is received
   * @param  mediaTypeArr
   *          MediaType for stream resume which is audio, video and image
   * @param  streamReason
   *          Reason for stream resume request
   */
    void onStreamResume(String fromEndPointId, Stream.MediaType[] mediaTypeArr, int streamReason);
}
