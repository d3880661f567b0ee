/*
 * Bridges sensor-sample requests from app code to the access layer of CalreDorApi through one
 * static bridge created by initialize() and removed by terminate(). Unlike the pairing-token flow,
 * the caller attaches a ResponseListener first and then calls get(), which runs on the calling
 * thread and throws if no listener is attached. Replies come back through onReceiveSensorSamples,
 * are wrapped in a SensorSamplesResponse and dispatched under their request id. While the bridge
 * is null every command only logs.
 */
package com.calredor.anyconnectsdk.sensor.api;

import android.util.Log;

import com.calredor.access.Access;
import com.calredor.access.SensorReportsResponse;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.BaseListenerBridge;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.sensor.data.SensorSamplesResponse;

public class SensorApi {
    private static final String TAG = "AccessApi";

    /**
     * Null before initialize() and after terminate(); every command checks it first.
     */
    private static SensorSamplesListenerBridge sensorSamplesListenerBridge;

    public static void initialize() {
        sensorSamplesListenerBridge = new SensorSamplesListenerBridge();
    }

    public static void terminate() {
        if(sensorSamplesListenerBridge != null) {
            // Unregisters from the access layer, drops all listeners, then clears the reference so
            // later commands only log.
            sensorSamplesListenerBridge.unregister();
            sensorSamplesListenerBridge.detach();
            sensorSamplesListenerBridge = null;
        } else {
            Log.v(TAG, "terminate() for sensorSamplesListenerBridge failed for null");
        }
    }

    public static class SensorCommand {
        /**
         * Requests sensor samples from the required endpoint.
         * The result is dispatched to the listener set with attach(), which must be called first.
         */
        public static void get(String secretToken,
                            int requestId,
                            String endpointId,
                            String encryptionKey,
                            String sensorType,
                            String sensorId) {
            if( sensorSamplesListenerBridge != null) {
                // Fails before sending, so no request goes out with nobody attached to take the
                // reply; a null bridge instead just logs and sends nothing.
                if(!sensorSamplesListenerBridge.isAnyListenerAttached()) {
                    throw new IllegalStateException("SensorCommand attach() should be called before get()");
                }
                // The caller's requestId is passed through unchanged and comes back with the reply
                // that is dispatched.
                CalreDorApi.get().getAccess().getSensorSamples(secretToken,
                        requestId,
                        endpointId,
                        encryptionKey,
                        sensorType,
                        sensorId);
            } else {
                Log.v(TAG, "sensorSamplesListenerBridge is null");
            }
        }

        public static void attach(ResponseListener<SensorSamplesResponse> listener) {
            if( sensorSamplesListenerBridge != null) {
                sensorSamplesListenerBridge.attach(listener);
            } else {
                Log.v(TAG, "sensorSamplesListenerBridge is null");
            }
        }

        /**
         * Drops every attached listener; the overload below drops only the given one.
         */
        public static void detach() {
            if( sensorSamplesListenerBridge != null) {
                sensorSamplesListenerBridge.detach();
            } else {
                Log.v(TAG, "sensorSamplesListenerBridge is null");
            }
        }

        public static void detach(ResponseListener<SensorSamplesResponse> listener) {
            if( sensorSamplesListenerBridge != null) {
                sensorSamplesListenerBridge.detach(listener);
            } else {
                Log.v(TAG, "sensorSamplesListenerBridge is null");
            }
        }
    }

    private static class SensorSamplesListenerBridge extends BaseListenerBridge<SensorSamplesResponse> implements Access.SensorSamplesListener {

        @Override
        public void register() {
            CalreDorApi.get().getAccess().RegisterSensorSamplesListener(this);
        }

        @Override
        public void unregister() {
            CalreDorApi.get().getAccess().unRegisterSensorSamplesListener(this);
        }

        @Override
        public void onReceiveSensorSamples(int requestId,
                                           String secretToken,
                                           String endpointId,
                                           SensorReportsResponse response) {
            // Wraps the access layer's reply with the token and endpoint it was for, then hands it
            // to the inherited dispatch under its request id.
            dispatch(requestId, new SensorSamplesResponse(secretToken, endpointId, response));
        }
    }
}
