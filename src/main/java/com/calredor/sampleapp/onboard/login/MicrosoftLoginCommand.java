/*
 * Keeps a single-account Microsoft (MSAL) client in static state and uses it for sign-in and
 * sign-out. initialize creates the client asynchronously; until its onCreated callback runs,
 * startSignIn reports an error and logout reports an MsalClientException. startSignIn signs out
 * any current account synchronously on Executor.ex, then starts interactive sign-in and turns a
 * success into a MicrosoftSignInResult for the caller's listener.
 */
package com.calredor.sampleapp.onboard.login;

import android.app.Activity;
import android.content.Context;

import com.calredor.sampleapp.R;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.smarter.ai.toolbox.Executor;

public class MicrosoftLoginCommand {

    /**
     * The permission scopes requested at every interactive sign-in.
     */
    private static String[] scopes = {"User.Read"};
    /**
     * Null until creation succeeds. A creation error is only printed, so the field then stays
     * null.
     */
    private static ISingleAccountPublicClientApplication microsoftSingleAccountApp;

    public static void initialize(Context context) {
        PublicClientApplication.createSingleAccountPublicClientApplication(context,
                R.raw.auth_configbn_single_account,
                new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication application) {
                        microsoftSingleAccountApp = application;
                    }

                    @Override
                    public void onError(MsalException exception) {
                        exception.printStackTrace();
                    }
                });
    }


    /**
     * Each call signs out and then signs in again on the executor. Results come back through the
     * given listener, never as a return value.
     */
    public static void startSignIn(Activity activity, MicrosoftSignInListener signInListener) {
        if (microsoftSingleAccountApp != null) {
            Executor.ex(() -> {
                // A single-account client holds one signed-in account, so the previous one is
                // cleared first. This blocking call is why the whole block runs on the executor.
                MicrosoftLoginCommand.silentLogout();

                microsoftSingleAccountApp.signIn(activity, null, scopes,
                        new AuthenticationCallback() {
                            @Override
                            public void onSuccess(IAuthenticationResult authenticationResult) {
                                // The email is taken from the account's username, and the profile
                                // picture url is always set to "".
                                signInListener
                                        .onLoginSuccess(MicrosoftSignInResult.builder()
                                                .accessToken(authenticationResult.getAccessToken())
                                                .email(authenticationResult.getAccount()
                                                        .getUsername()).profilePicUrl("").build());
                            }

                            @Override
                            public void onError(MsalException exception) {
                                signInListener.onLoginError(exception);
                            }

                            @Override
                            public void onCancel() {
                                signInListener.onLoginCancelled();
                            }
                        });
            });

        } else {
            signInListener.onLoginError(new Exception("Microsoft Login Sdk is not initalized"));
        }
    }


    /**
     * Asynchronous sign-out whose outcome goes to the callback, including the case where the
     * client was never created.
     */
    public static void logout(
            ISingleAccountPublicClientApplication.SignOutCallback signOutCallback) {
        if (microsoftSingleAccountApp != null) {
            microsoftSingleAccountApp.signOut(signOutCallback);
        } else {
            signOutCallback.onError(new MsalClientException(MsalClientException.UNKNOWN_ERROR, "MicrosoftSingleAccountApp is null"));
        }
    }

    /*
     * Signs the current account out synchronously; failures are only printed.
     */
    public static void silentLogout() {
        // The blocking signOut is meant for a background thread, as startSignIn does, and it
        // relies on the client field being set.
        try {
            microsoftSingleAccountApp.signOut();
        } catch (MsalException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
