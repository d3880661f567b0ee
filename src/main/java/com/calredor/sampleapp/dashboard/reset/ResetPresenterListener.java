/*
 * Results of ResetPresenter.reset, one call for success or failure.
 */
package com.calredor.sampleapp.dashboard.reset;

public interface ResetPresenterListener {
    void onResetDone();
    void onResetFailed();
}
