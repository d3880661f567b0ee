package com.calredor.sampleapp.onboard.login;

/**
 * Used by the presenter to update UI
 */
public interface LoginPresenterListener {

    /**
     * Show message which is there when fetching tenant info
     */
    void showTenantInfoFetchMessage(String message);

    /**
     * Show error related to fetching tenant info
     */
    void showTenantInfoError(String message);

    /**
     * called when presenter gets tenant info.
     */
    void showLoginOptions();

    /**
     * called to show errors occured while onboarding
     */
    void showLoginProgressErrorMessage(String message);

    /**
     * Called to show progress of onboarding
     */
    void showLoginProgressInfoMessage(String message);

    /**
     * Called when user is onboarded and ready to use app
     */
    void goToDashBoard();

    /**
     * Called to enable or disable the onboarding button
     */
    void setOnboardButtonState(boolean canEnable);

    /**
     * Called when user inputs invalid tenant code
     */
    void onInvalidTenantNameInput();

    /**
     * called when user inputs valid tenant code
     */
    void onValidTenantNameInput();

    /**
     * called when user inputs invalid endpoint name
     */
    void onInvalidEndPointNameInput();

    /**
     * callled when user input valid endpoint name
     */
    void onValidEndPointNameInput();

}
