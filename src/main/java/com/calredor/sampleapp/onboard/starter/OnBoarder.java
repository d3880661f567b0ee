/*
 * Starts onboarding by checking for stored credentials: when both the user endpoint id and the
 * secret are non-empty, factory provisioning runs with both listeners; otherwise the onboarding
 * listener is told that field provisioning is needed.
 */
package com.calredor.sampleapp.onboard.starter;

import android.text.TextUtils;

import com.calredor.anyconnectsdk.AccessStateListener;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.onboard.login.Provisioner;
import com.smarter.ai.toolbox.TaggedLogger;

public class OnBoarder {
    private static final TaggedLogger logger = new TaggedLogger("loginLogger");

    public static void onboard(OnBoardStateListener onBoardStateListener, AccessStateListener accessStateListener) {
        if (isCredentialPresent()) {
            Provisioner.factoryProvisioning(onBoardStateListener, accessStateListener);
        } else {
            fieldProvisioning(onBoardStateListener);
        }
    }

    private static boolean isCredentialPresent() {
        String endPoint = UserDataManager.getUserEndPointId();
        String secret = UserDataManager.getUserSecret();

        // TextUtils.isEmpty treats null as empty, so a missing value counts as absent just like a
        // blank one, and both must be set.
        boolean isPresent = !TextUtils.isEmpty(endPoint) && !TextUtils.isEmpty(secret);
        logger.log("isCredentialPresent = " + isPresent);

        return isPresent;
    }

    private static void fieldProvisioning(OnBoardStateListener onBoardStateListener) {
        onBoardStateListener.needFieldProvisioning();
    }
}
