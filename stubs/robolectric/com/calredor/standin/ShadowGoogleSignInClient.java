// Stand-in for the Google sign-in service, not rebuilt: a Robolectric shadow of Play services'
// GoogleSignInClient. Its sign-in screen is played here: the account of the seed's sign-in user
// (stubs/robolectric/cloud.json) is picked and handed back to the activity that asked, on the main
// looper, in the result intent Play services' own GoogleSignIn.getSignedInAccountFromIntent reads.
// Sign-out always succeeds.
package com.calredor.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.TimeUnit;

/**
 * Plays Google sign-in locally: getSignInIntent itself answers the calling activity with the
 * seed's sign-in user.
 */
@Implements(value = GoogleSignInClient.class, isInAndroidSdk = false)
public class ShadowGoogleSignInClient {

    /** The action of Play services' sign-in screen. */
    static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private Context context;

    /**
     * The options are ignored, unlike the real client, so the granted scopes are always email and
     * openid.
     */
    @Implementation
    protected void __constructor__(Context context, GoogleSignInOptions options) {
        this.context = context;
    }

    /** The sign-in screen: the activity that starts this intent for a result gets the seed's sign-in user. */
    @Implementation
    protected Intent getSignInIntent() {
        Intent request = new Intent(SIGN_IN_ACTION);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Unlike Play services, the result is posted even if the intent is never started, and
            // never when the context is not an Activity.
            new Handler(Looper.getMainLooper()).post(() ->
                    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, signInResult()));
        }
        return request;
    }

    @Implementation
    protected Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    private static Intent signInResult() {
        CloudModel m = CloudModel.get();
        CloudModel.User user = m.user(m.data.signInUserId);
        try {
            // The account in Play services' own stored form.
            JSONObject account = new JSONObject()
                    .put("id", user.id)
                    .put("tokenId", "google-id-token." + m.data.tenant.id + "." + user.id)
                    .put("email", user.email)
                    .put("displayName", user.name)
                    .put("expirationTime", Long.toString(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + 3600))
                    .put("obfuscatedIdentifier", user.id)
                    .put("grantedScopes", new JSONArray().put("email").put("openid"));
            return new Intent()
                    .putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()))
                    .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
