package com.calredor.anyconnectsdk.onboard.api;

import android.util.Log;

import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.common.api.NativeStopApi;
import com.smarter.ai.toolbox.Gui;

public class ResetSelfApi {
    private static final String TAG = "AccessApi";

    public static class ResetCommand {
        // stream.stop, access.resetSelf, access.factoryProvision
        public static void post(ResponseListener<Boolean> listener) {
            NativeStopApi.StopCommand.post(new ResponseListener<Boolean>() {
                @Override
                public void onResponse(Boolean isSuccess) {
                    if (isSuccess) {
                        // Stream listeners are detached before resetSelf so no stream callbacks
                        // reach the SDK during teardown.
                        CalreDorApi.get().getStream().detachStreamListeners();
                        Log.v(TAG, "AccessRet on access resetSelf >> " + CalreDorApi.get().getAccess().resetSelf().name());
                        // Factory provisioning with empty key and secret follows resetSelf; both
                        // results are only logged, never reported.
                        Log.v(TAG, "AccessRet on factory provision after reset >> " + CalreDorApi.get().getAccess().factoryProvisionEndpoint("", "").name());
                    } else {
                        Log.v(TAG, "Stream stop fail");
                    }
                    // The caller gets the stop result, not the resetSelf result, on the GUI
                    // thread.
                    Gui.get().run(() -> listener.onResponse(isSuccess));
                }

                @Override
                public void onError(Exception e) {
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
