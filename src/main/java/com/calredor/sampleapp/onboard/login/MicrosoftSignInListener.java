/*
 * Callbacks through which MicrosoftLoginCommand.startSignIn reports success, an error or
 * cancellation.
 */
package com.calredor.sampleapp.onboard.login;

public interface MicrosoftSignInListener {
    void onLoginSuccess(MicrosoftSignInResult microsoftSignInResult);

    void onLoginError(Exception exception);

    void onLoginCancelled();
}
