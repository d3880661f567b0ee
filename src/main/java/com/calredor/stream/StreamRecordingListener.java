package com.calredor.stream;

import java.util.HashMap;

/**
 * An interface to handle recording related messages.
 *
 * This interface can be implemented by the application to notify about recording response,
 * stop recording response and recording list.
 */
public interface StreamRecordingListener {

    /**
     * Called when recording starts from the other endpoint for particular recording
     * and a response is received
     *
     * @param  recordingEndpointId
     *          Endpoint id from which recording video response was received
     *
     * @param  status
     *          Response for recording. Will be either true or false.
     */
    void onStartRecordingResponse(String recordingEndpointId, boolean status);

    /**
     * Called when recording stops for particular recording video at other endpoint
     * and a response is received
     *
     * @param  recordingEndpointId
     *          Endpoint id from which stop recording response was received
     *
     * @param  status
     *          Response for stopping recording. Will be either true or false.
     */
    void onStopRecordingResponse(String recordingEndpointId, boolean status);

    /**
     * Callback to notify about receiving for Map containing media type with array of file name
     * for recording request between the dates. Hashmap will contain the list of IMAGE, AUDIO, VIDEO
     *
     * @param  recordingEndpointId
     *          Endpoint id to which which request was made
     *
     * @param  recordingFileNameList
     *          Hashmap of MediaType with file name to access particular recorded image or data
     */
    void onReceivedRecordingListResponse(String recordingEndpointId, HashMap<Stream.MediaType, String[]> recordingFileNameList);

}
