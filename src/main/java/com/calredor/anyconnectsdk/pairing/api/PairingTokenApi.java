/*
 * Bridges pairing-token requests from app code to the access layer of CalreDorApi through one
 * static bridge, created by initialize() and torn down by terminate(). PairingTokenCommand.get()
 * attaches the caller's ResponseListener and asks for the token on a background executor, and
 * token callbacks are forwarded to attached listeners. While the bridge is null each command only
 * logs.
 */
package com.calredor.anyconnectsdk.pairing.api;

import android.util.Log;

import com.calredor.access.Access;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.BaseListenerBridge;
import com.calredor.anyconnectsdk.ResponseListener;
import com.smarter.ai.toolbox.Executor;

public class PairingTokenApi {
    private static final String TAG = "AccessApi";

    /**
     * Null before initialize() and after terminate(); every command checks it first.
     */
    private static PairingTokenListenerBridge pairingTokenListenerBridge;

    public static void initialize() {
        pairingTokenListenerBridge = new PairingTokenListenerBridge();
    }

    public static void terminate() {
        if(pairingTokenListenerBridge != null) {
            // Unregisters from the access layer, then drops listeners, then clears the reference
            // so later commands only log.
            pairingTokenListenerBridge.unregister();
            pairingTokenListenerBridge.detach();
            pairingTokenListenerBridge = null;
        } else {
            Log.v(TAG, "terminate() for pairingTokenListenerBridge failed for null");
        }
    }

    public static class PairingTokenCommand {
        /**
         * Requests the pairing token on a background thread.
         * The result is dispatched to the given listener.
         */
        public static void get(ResponseListener<String> listener) {
            Executor.ex(() -> {
                // The check runs on the executor thread, so a terminate() that lands before the
                // task runs means no listener is attached and no token is requested.
                if( pairingTokenListenerBridge != null) {
                    // Attaching before the request means a reply that arrives quickly finds the
                    // listener already in place.
                    pairingTokenListenerBridge.attach(listener);
                    CalreDorApi.get().getAccess().getPairingToken();
                } else {
                    Log.v(TAG, "pairingTokenListenerBridge is null");
                }
            });
        }

        public static void detach() {
            if( pairingTokenListenerBridge != null) {
                pairingTokenListenerBridge.detach();
            } else {
                Log.v(TAG, "pairingTokenListenerBridge is null");
            }
        }
    }

    private static class PairingTokenListenerBridge extends BaseListenerBridge<String> implements Access.PairingTokenListener {

        @Override
        public void register() {
            CalreDorApi.get().getAccess().RegisterPairingTokenListener(this);
        }

        @Override
        public void unregister() {
            CalreDorApi.get().getAccess().unRegisterPairingKeyListener(this);
        }

        /**
         * The access layer's request id and key go unchanged to the inherited dispatch.
         */
        @Override
        public void onReceiveKey(int requestId, String key) {
            dispatch(requestId, key);
        }

    }
}
