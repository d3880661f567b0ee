/*
 * Callback pair that UiState uses to report count or layout changes.
 */
package com.calredor.sampleapp.live.uiManager;

public interface UiStateChangeListener {

    void onUiDataChanged(int dataPoint);

    void onUiStateChanged(UiState uiState);

}
