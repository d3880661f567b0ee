/*
 * Implemented by OnBoardDetailsFragment, where it starts ResetPresenter's reset.
 */
package com.calredor.sampleapp.dashboard.reset;

public interface ResetUiCommandListener {
    void startResettingApp();
}
