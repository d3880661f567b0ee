package com.calredor.stream;

/**
 * An interface to handle stream and frame received messages.
 *
 * This interface can be implemented by the application to notify about stream and frame receive
 */
public interface StreamDataReceiveListener {

    /**
     * Called when a stream is received by an application on its side.
     *
     * @param  endpointId
     *          Endpoint id associated with received stream
     * @param  type
     *          MediaType of stream (IMAGE, VIDEO, AUDIO)
     */
    void onStreamReceive(String endpointId, Stream.MediaType[] type);

    /**
     * Callback that handle frame received  by an application on its side from particular client
     *
     * @param  endpointId
     *          Endpoint id of from which frame is received
     * @param  type
     *          MediaType of frame (IMAGE, VIDEO, AUDIO)
     * @param  frame
     *          Received frame
     * @param  size
     *          Size of frame
     * @param  imageProperties
     *          Properties of the received image frame
     * @param frameCount
     *          Frame count
     */
    void onReceiveFrame(String endpointId, Stream.MediaType type, byte[] frame, long size, Stream.FrameProperties imageProperties, long frameCount);

    /**
     * Called when video specific data is received by an application on its side.
     *
     * @param  endpointId
     *          Endpoint id associated with received stream
     * @param  id
     *          Codec type of received stream
     * @param  length
     *          Length of received stream
     * @param  url
     *          If applicable, the stream URL used to access the stream
     */ void onReceivedVideoSpecificData(String endpointId, int id, long length, String url);
}
