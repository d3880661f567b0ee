// Stand-in for the Microsoft sign-in service, not rebuilt: a Robolectric shadow of MSAL's
// PublicClientApplication whose single-account client signs in the seed's sign-in user
// (stubs/robolectric/cloud.json) without a browser, answering on the main looper as MSAL does.
// Sign-out always succeeds.
package com.calredor.standin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.ICurrentAccountResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.Prompt;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.PublicClientApplicationConfiguration;
import com.microsoft.identity.client.SilentAuthenticationCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

@Implements(value = PublicClientApplication.class, isInAndroidSdk = false)
public class ShadowPublicClientApplication {

    @Implementation
    protected static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        // The context and configuration resource are ignored and onCreated always follows, whereas
        // MSAL builds the client from that configuration and can answer onError instead.
        onMain(() -> listener.onCreated(new SingleAccountClient()));
    }

    private static void onMain(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The single-account client: the seed's sign-in user signs in. */
    static final class SingleAccountClient implements ISingleAccountPublicClientApplication {

        @Override
        public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
            CloudModel m = CloudModel.get();
            CloudModel.User user = m.user(m.data.signInUserId);
            // The access token is a name-based UUID of the tenant and user ids, the same on every
            // sign-in for one seed, and the scopes and login hint are ignored, whereas MSAL's
            // signIn prompts the user interactively for them.
            String accessToken = UUID.nameUUIDFromBytes(("microsoft/" + m.data.tenant.id + "/" + user.id)
                    .getBytes(StandardCharsets.UTF_8)).toString();
            IAccount account = new Account(user.email);
            onMain(() -> callback.onSuccess(new IAuthenticationResult() {
                @Override public String getAccessToken() { return accessToken; }
                @Override public IAccount getAccount() { return account; }
                // Not called by the app.
                @Override public String getAuthorizationHeader() { throw unused(); }
                @Override public String getAuthenticationScheme() { throw unused(); }
                @Override public Date getExpiresOn() { throw unused(); }
                @Override public String getTenantId() { throw unused(); }
                @Override public String[] getScope() { throw unused(); }
                @Override public UUID getCorrelationId() { throw unused(); }
            }));
        }

        @Override
        public boolean signOut() {
            // Nothing is removed here; this always reports success.
            return true;
        }

        @Override
        public void signOut(SignOutCallback callback) {
            // Always answers onSignOut, whereas MSAL can answer onError.
            onMain(callback::onSignOut);
        }

        // Not called by the app.
        @Override public void getCurrentAccountAsync(CurrentAccountCallback callback) { throw unused(); }
        @Override public ICurrentAccountResult getCurrentAccount() { throw unused(); }
        @Override public void signIn(Activity activity, String loginHint, String[] scopes, Prompt prompt, AuthenticationCallback callback) { throw unused(); }
        @Override public void signInAgain(Activity activity, String[] scopes, Prompt prompt, AuthenticationCallback callback) { throw unused(); }
        @Override public void acquireTokenSilentAsync(String[] scopes, String authority, SilentAuthenticationCallback callback) { throw unused(); }
        @Override public IAuthenticationResult acquireTokenSilent(String[] scopes, String authority) { throw unused(); }
        @Override public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) { throw unused(); }
        @Override public void acquireToken(AcquireTokenParameters parameters) { throw unused(); }
        @Override public void acquireTokenSilentAsync(AcquireTokenSilentParameters parameters) { throw unused(); }
        @Override public IAuthenticationResult acquireTokenSilent(AcquireTokenSilentParameters parameters) { throw unused(); }
        @Override public void acquireTokenWithDeviceCode(String[] scopes, DeviceCodeFlowCallback callback) { throw unused(); }
        @Override public PublicClientApplicationConfiguration getConfiguration() { throw unused(); }
        @Override public boolean isSharedDevice() { throw unused(); }
    }

    /** The signed-in account, known by its e-mail. */
    static final class Account implements IAccount {
        private final String username;

        Account(String username) {
            this.username = username;
        }

        @Override public String getUsername() { return username; }
        // Not called by the app.
        @Override public String getId() { throw unused(); }
        @Override public String getAuthority() { throw unused(); }
        @Override public String getIdToken() { throw unused(); }
        @Override public Map<String, ?> getClaims() { throw unused(); }
        @Override public String getTenantId() { throw unused(); }
    }

    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("not played by the sign-in stand-in");
    }
}
