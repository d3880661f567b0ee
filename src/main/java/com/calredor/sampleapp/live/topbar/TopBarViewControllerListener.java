/*
 * Callbacks the top bar controller raises: adding a picked endpoint as a stream and applying a
 * chosen layout.
 */
package com.calredor.sampleapp.live.topbar;

import com.calredor.sampleapp.live.LiveViewBaseListener;
import com.calredor.sampleapp.live.uiManager.UiState;

public interface TopBarViewControllerListener extends LiveViewBaseListener {

    void addNewStream(final String endpointId);

    void onLayoutChange(final UiState uiState);
}
