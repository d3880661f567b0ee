/*
 * Resets the app for the current user: signs out of the identity provider that matches the stored
 * login type, then posts the self-reset request. Google uses the client from the hook, Microsoft
 * goes through MicrosoftLoginCommand.logout, and any other login type goes straight to the
 * request. On a true response stored preferences are wiped while keeping the version name. Each
 * branch reports through the listener's onResetDone or onResetFailed.
 */
package com.calredor.sampleapp.dashboard.reset;

import android.text.TextUtils;

import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.onboard.api.ResetSelfApi;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.dashboard.GoogleSignInClientHook;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.onboard.login.MicrosoftLoginCommand;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.smarter.ai.toolbox.PreferenceDataManager;
import com.smarter.ai.toolbox.Supplier;

public class ResetPresenter {

    public ResetPresenterListener listener;

    public ResetPresenter(ResetPresenterListener listener) {
        this.listener = listener;
    }

    public void reset(GoogleSignInClientHook googleSignInClientHook) {
        // The stored login type is compared with the google and microsoft string resources; the
        // hook is asked for a client only on the Google branch.
        if(UserDataManager.getLoginType().equals(Supplier.getString(R.string.google))){
            GoogleSignInClient client = googleSignInClientHook.getClient();
            // Without a Google client the reset fails at once and no request is sent.
            if(client == null){
                listener.onResetFailed();
                return;
            }
            client.signOut()
                    .addOnCompleteListener(task -> {
                        // The server reset is posted only after a successful sign-out; a failed
                        // sign-out reports failure without posting it.
                        if(task.isSuccessful()){
                            reset();
                        }else{
                            listener.onResetFailed();
                        }
                    });
        }else if(UserDataManager.getLoginType().equals(Supplier.getString(R.string.microsoft))) {
            MicrosoftLoginCommand.logout(new ISingleAccountPublicClientApplication.SignOutCallback() {
                @Override
                public void onSignOut() {
                    // Microsoft sign-out success leads to the same server request; an MSAL error
                    // reports failure instead.
                    reset();
                }
                @Override
                public void onError(MsalException e) {
                    listener.onResetFailed();
                }
            });
        }
        else{
            reset();
        }
    }

    /**
     * Posts the self-reset request; true leads to the preference wipe and onResetDone, while false
     * or an error leads to onResetFailed.
     */
    private void reset() {
        ResetSelfApi.ResetCommand.post(new ResponseListener<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                if (result) {
                    // Keep the stored version name across the preference wipe
                    String versionName = PreferenceDataManager.quickGet("versionName", "");
                    // With no stored version name a plain clearAll is used; otherwise
                    // forceClearAll runs and the saved value is written back under the same key,
                    // for example a stored value v is read, the store is cleared, then v is put
                    // back.
                    if(TextUtils.isEmpty(versionName)) {
                        PreferenceDataManager.clearAll();
                    } else {
                        PreferenceDataManager.forceClearAll();
                        PreferenceDataManager.quickPut("versionName",  versionName);
                    }
                    listener.onResetDone();
                } else {
                    listener.onResetFailed();
                }
            }

            @Override
            public void onError(Exception exception) {
                // Failure is reported to the listener before the stack trace is printed.
                listener.onResetFailed();
                exception.printStackTrace();
            }
        });
    }
}
