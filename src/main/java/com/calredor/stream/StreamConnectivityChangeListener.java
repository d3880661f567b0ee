package com.calredor.stream;

/**
 * An interface for notification of stream connectivity change caused because of connectivity event.
 *
 * This interface can be implemented by the application to get notification of change in connectivity state
 * of stream in RECOVERING, RETRYING or RESTARTED
 *
 */
public interface StreamConnectivityChangeListener {

    /**
     * Called when change in stream status occurs due to various connectivity event.
     *
     * @param  endpointId
     *          Endpoint Id from which stream is in connectivity status change state
     * @param  status
     *          Stream connectivity status
     * @param  message
     *          Additional message for status information if any
     */
    void onStreamConnectivityChange(String endpointId, Stream.StreamTransitionState status, String message);
}
