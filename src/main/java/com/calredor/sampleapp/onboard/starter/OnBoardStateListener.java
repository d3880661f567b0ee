/*
 * Callbacks for onboarding success, failure with a reason, or field provisioning.
 */
package com.calredor.sampleapp.onboard.starter;

public interface OnBoardStateListener {
    void onOnBoardSuccess();
    void onOnBoardFail(String reason);
    void needFieldProvisioning();
}
