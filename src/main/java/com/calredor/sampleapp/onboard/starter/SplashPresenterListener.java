/*
 * Callbacks from the splash presenter: offer exit or retry, or begin onboarding.
 */
package com.calredor.sampleapp.onboard.starter;

public interface SplashPresenterListener {
    void showAppExitOrRetryDialog();
    void gotStoragePermissionForStartOnBoard();
}
