/*
 * Signs the user out of whichever social provider matches the stored login type (Google or
 * Microsoft), optionally followed by a server logout that clears stored preferences. Each
 * constructor sets only one of the two listener fields: logoutFromSocialAccount reports only to
 * the social-account listener, and logout reports only to the plain listener. A presenter must
 * therefore be built with the listener that matches the method it will call. Every result arrives
 * through asynchronous callbacks from the Google task, the Microsoft sign-out callback or the
 * server response.
 */
package com.calredor.sampleapp.dashboard.logout;

import android.text.TextUtils;

import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.onboard.api.LogoutApi;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.dashboard.GoogleSignInClientHook;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.onboard.login.MicrosoftLoginCommand;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.smarter.ai.toolbox.PreferenceDataManager;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

public class LogoutPresenter {

    private TaggedLogger logger = new TaggedLogger("LogoutPresenter");
    /**
     * Only one of these two listener fields is assigned, depending on which constructor was used;
     * the other stays null.
     */
    private LogoutPresenterListener listener;
    private SocialAccountLogoutPresenterListener socialAccountLogoutPresenterListener;

    public LogoutPresenter(LogoutPresenterListener listener) {
        this.listener = listener;
    }

    public LogoutPresenter(SocialAccountLogoutPresenterListener socialAccountLogoutPresenterListener) {
        this.socialAccountLogoutPresenterListener = socialAccountLogoutPresenterListener;
    }

    /**
     * Provider sign-out only: no server call and no preference clearing. A null Google client or
     * an unrecognised login type is just logged, and no listener callback fires in those cases.
     */
    public void logoutFromSocialAccount(GoogleSignInClientHook googleSignInClientHook) {
        /* Google Sign Out From GSO */
        if (UserDataManager.getLoginType().equals(Supplier.getString(R.string.google))) {
            GoogleSignInClient gsc = googleSignInClientHook.getClient();
            if (gsc != null) {
                gsc.signOut().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        socialAccountLogoutPresenterListener.onLogoutDone();
                    } else {
                        socialAccountLogoutPresenterListener.onLogoutFailed();
                    }
                });
            } else {
                logger.log("Google logout unsuccessful due to gso == null");
            }
        } else if (UserDataManager.getLoginType().equals(Supplier.getString(R.string.microsoft))) {
            MicrosoftLoginCommand.logout(new ISingleAccountPublicClientApplication.SignOutCallback() {
                @Override
                public void onSignOut() {
                    socialAccountLogoutPresenterListener.onLogoutDone();
                }

                @Override
                public void onError(MsalException exception) {
                    socialAccountLogoutPresenterListener.onLogoutFailed();
                }
            });
        } else {
            logger.log("No suitable logout type (Google or Microsoft) found");
        }
    }

    /**
     * Full logout: provider sign-out first, then server logout. Unlike the social path, a null
     * Google client reports failure, and any login type other than Google or Microsoft goes
     * straight to the server logout.
     */
    public void logout(GoogleSignInClientHook googleSignInClientHook) {
        /* Google Sign Out From GSO */
        if (UserDataManager.getLoginType().equals(Supplier.getString(R.string.google))) {
            GoogleSignInClient gsc = googleSignInClientHook.getClient();
            if (gsc != null) {
                gsc.signOut().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Server logout runs only after the provider sign-out has completed
                        // successfully.
                        logout();
                    } else {
                        listener.onLogoutFailed();
                    }
                });
            } else {
                listener.onLogoutFailed();
            }
        } else if (UserDataManager.getLoginType().equals(Supplier.getString(R.string.microsoft))) {
            MicrosoftLoginCommand.logout(new ISingleAccountPublicClientApplication.SignOutCallback() {
                @Override
                public void onSignOut() {
                    logout();
                }

                @Override
                public void onError(MsalException exception) {
                    listener.onLogoutFailed();
                }
            });
        } else {
            // Login types other than Google or Microsoft need no provider sign-out.
            logout();
        }
    }

    /**
     * Only a true server response counts as success; false and onError both report failure and
     * leave preferences untouched.
     */
    private void logout() {
        LogoutApi.LogoutCommand.post(new ResponseListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if (response) {
                    // versionName is read before clearing so it can survive logout; when it is
                    // empty, clearAll is used and nothing is restored.
                    String versionName = PreferenceDataManager.quickGet("versionName", "");
                    if (TextUtils.isEmpty(versionName)) {
                        PreferenceDataManager.clearAll();
                    } else {
                        PreferenceDataManager.forceClearAll();
                        // Written back after forceClearAll so the stored version name stays the
                        // same across logout.
                        PreferenceDataManager.quickPut("versionName", versionName);
                    }
                    listener.onLogoutDone();
                } else {
                    listener.onLogoutFailed();
                }
            }

            @Override
            public void onError(Exception error) {
                // The listener is notified before the stack trace is printed.
                listener.onLogoutFailed();
                error.printStackTrace();
            }
        });
    }
}
