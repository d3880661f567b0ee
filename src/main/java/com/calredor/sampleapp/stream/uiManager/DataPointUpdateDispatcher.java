/*
 * Callback used to ask the UI to refresh its data-point display.
 */
package com.calredor.sampleapp.stream.uiManager;

public interface DataPointUpdateDispatcher {
    void dispatchUiUpdateSignal();
}
