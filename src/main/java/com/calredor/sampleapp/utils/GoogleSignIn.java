/*
 * Builds a GoogleSignInClient configured with the default sign-in plus an ID token for
 * WEB_CLIENT_ID and the account's e-mail.
 */
package com.calredor.sampleapp.utils;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * The Google sign-in client the login, logout and reset flows share. Field provisioning sends the
 * account's ID token and e-mail, so both are requested.
 */
public class GoogleSignIn {

    /**
     * The OAuth web client id the ID token is issued for. The real id is not in the source; this
     * placeholder stands in for it.
     */
    private static final String WEB_CLIENT_ID = "000000000000-placeholder.apps.googleusercontent.com";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(WEB_CLIENT_ID)
                .requestEmail()
                .build();
        // Fully qualified because this class is itself named GoogleSignIn and would otherwise
        // shadow the library class. Each call builds fresh options and a new client.
        return com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(context, options);
    }
}
