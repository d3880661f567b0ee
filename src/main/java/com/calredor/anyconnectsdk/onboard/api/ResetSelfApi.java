/*
 * Resets the endpoint itself after stopping the native stream, then factory-provisions it again,
 * and reports one Boolean to the caller through Gui.get().run.
 */
package com.calredor.anyconnectsdk.onboard.api;

import android.util.Log;

import com.calredor.access.AccessRet;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.common.api.NativeStopApi;
import com.smarter.ai.toolbox.Gui;

public class ResetSelfApi {
    private static final String TAG = "AccessApi";

    public static class ResetCommand {
        // stream.stop, access.resetSelf, access.factoryProvision
        public static void post(ResponseListener<Boolean> listener) {
            // The first listener gets the stop result and drives the rest of the steps; the second
            // gets the integer from the stop completion and only logs it.
            NativeStopApi.StopCommand.post(new ResponseListener<Boolean>() {
                @Override
                public void onResponse(Boolean isSuccess) {
                    boolean isReset;
                    if (isSuccess) {
                        // Stream listeners are detached only after a successful stop, and before
                        // resetSelf.
                        CalreDorApi.get().getStream().detachStreamListeners();
                        AccessRet resetRet = CalreDorApi.get().getAccess().resetSelf();
                        Log.v(TAG, "AccessRet on access resetSelf >> " + resetRet.name());
                        // Factory provisioning with empty key and secret follows resetSelf.
                        AccessRet provisionRet = CalreDorApi.get().getAccess().factoryProvisionEndpoint("", "");
                        Log.v(TAG, "AccessRet on factory provision after reset >> " + provisionRet.name());
                        // True only when both calls return OK; for example, a resetSelf of OK with
                        // a provisioning result that is not OK gives false, and provisioning still
                        // runs even when resetSelf failed.
                        isReset = resetRet == AccessRet.OK && provisionRet == AccessRet.OK;
                    } else {
                        Log.v(TAG, "Stream stop fail");
                        isReset = false;
                    }
                    // The caller is told whether the stop, the reset and the provisioning all
                    // succeeded, on the GUI thread.
                    Gui.get().run(() -> listener.onResponse(isReset));
                }

                @Override
                public void onError(Exception e) {
                    // A stop error skips resetSelf and provisioning and is passed to the caller's
                    // onError.
                    Gui.get().run(() -> listener.onError(e));
                    e.printStackTrace();
                }
            }, new ResponseListener<Integer>() {
                @Override
                public void onResponse(Integer integer) {
                    Log.v(TAG, "Access onStopped response found after reset >> " + integer);
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

}
