/*
 * Callbacks a live view screen uses to report a lost internet connection or a request to exit.
 */
package com.calredor.sampleapp.live;

public interface LiveViewBaseListener {
    void onNoInternet();

    void onExit();
}
