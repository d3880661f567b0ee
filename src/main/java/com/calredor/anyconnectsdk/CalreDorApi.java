/*
 * Process-wide singleton that owns one Stream and one Access and starts and stops the SDK's API
 * modules together. Callers use get(), call initialize() before using the modules, and call
 * terminate() when done. Terminate drops the singleton, so a later get() builds a fresh instance
 * with new Stream and Access objects.
 */
package com.calredor.anyconnectsdk;

import android.util.Log;

import com.calredor.access.Access;
import com.calredor.anyconnectsdk.accesscontrol.AccessControlApi;
import com.calredor.anyconnectsdk.common.api.ConnectivityApi;
import com.calredor.anyconnectsdk.common.api.NativeStopApi;
import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleController;
import com.calredor.anyconnectsdk.nativemessage.api.NativeMessageApi;
import com.calredor.anyconnectsdk.onboard.StarterApi;
import com.calredor.anyconnectsdk.pairing.api.PairingTokenApi;
import com.calredor.anyconnectsdk.sensor.api.SensorApi;
import com.calredor.anyconnectsdk.vision.api.VisionEventApi;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.HandlerServer;

@SuppressWarnings("unused")
public class CalreDorApi {

    private static CalreDorApi calreDorApi;

    /**
     * Created with the instance, not in initialize, so the getters return non-null objects even
     * before initialize() runs.
     */
    private Stream stream = new Stream();
    private Access access = new Access();

    private CalreDorApi() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner one stops two racing
     * threads from each constructing an instance.
     */
    public static CalreDorApi get() {
        if (calreDorApi == null) {
            synchronized (CalreDorApi.class) {
                if (calreDorApi == null)
                    calreDorApi = new CalreDorApi();
            }
        }
        return calreDorApi;
    }

    public Access getAccess() {
        return access;
    }

    public Stream getStream() {
        return stream;
    }

    public void initialize() {
        Log.v("AccessApi", "initialize()");
        HandlerServer.initialize();
        AccessControlApi.initialize();
        NativeStopApi.initialize();
        ConnectivityApi.initialize();
        NativeMessageApi.initialize();
        StarterApi.initialize();
        PairingTokenApi.initialize();
        SensorApi.initialize();
        VisionEventApi.initialize();
    }

    /**
     * The lifecycle finish runs first, and then the modules are terminated in the same order
     * initialize started them.
     */
    public void terminate() {
        ApiLifecycleController.finish();
        Log.v("AccessApi", "terminate()");
        AccessControlApi.terminate();
        NativeStopApi.terminate();
        ConnectivityApi.terminate();
        NativeMessageApi.terminate();
        StarterApi.terminate();
        PairingTokenApi.terminate();
        SensorApi.terminate();
        VisionEventApi.terminate();
        stream = null;
        access = null;
        calreDorApi = null;
        Executor.destroy();
    }
}
