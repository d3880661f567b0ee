/*
 * Notified with the new UiState after the UI state changes.
 */
package com.calredor.sampleapp.stream.uiManager;

public interface UiStateChangeListener {
    void onUiStateChanged(UiState newState);
}
