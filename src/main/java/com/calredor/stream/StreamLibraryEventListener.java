package com.calredor.stream;

/**
 * An interface to handle Stream library initialization or De-initialization and related native messages.
 *
 * This interface can be implemented by the application to notify about library event
 * like STOP or START
 */
public interface StreamLibraryEventListener {

    /**
     * Called when the stream library has started
     *
     * @param  status
     *          Status of the start
     */
    void onStart(int status);

    /**
     * Called when the stream library has stopped
     *
     */
    void onStop();
}
