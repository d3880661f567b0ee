/*
 * Supplies a GoogleSignInClient on demand; LogoutPresenter treats null as unavailable.
 */
package com.calredor.sampleapp.dashboard;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public interface GoogleSignInClientHook {
    GoogleSignInClient getClient();
}
