/*
 * Exposes device event requests through a static bridge that links the Access events callback to
 * attached ResponseListener objects. initialize must run before EventsCommand is used, because
 * every command only logs and does nothing while the bridge is null. terminate unregisters the
 * bridge, detaches its listeners and drops it. A caller attaches a listener and then calls get;
 * each Access callback reaches the listener wrapped in a VisionEventResponse through the bridge's
 * dispatch.
 */
package com.calredor.anyconnectsdk.vision.api;

import android.util.Log;

import com.calredor.access.Access;
import com.calredor.access.DeviceEventsResponse;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.BaseListenerBridge;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.vision.data.VisionEventResponse;
import com.smarter.ai.toolbox.Executor;

public class VisionEventApi {

    private static final String TAG = "AccessApi";

    private static EventsListenerBridge eventsListenerBridge;

    public static void initialize() {
        eventsListenerBridge = new EventsListenerBridge();
    }

    /**
     * Unregistering first stops Access from calling the bridge before its listeners are detached.
     */
    public static void terminate() {

        if (eventsListenerBridge != null) {
            eventsListenerBridge.unregister();
            eventsListenerBridge.detach();

            eventsListenerBridge = null;
        } else {
            Log.v(TAG, "terminate() for eventsListenerBridge failed for null");
        }
    }

    /**
     * Turns each Access callback into a VisionEventResponse that pairs the endpoint id with the
     * raw response, and passes the error code through to dispatch unchanged.
     */
    private static class EventsListenerBridge extends BaseListenerBridge<VisionEventResponse>
            implements Access.EventsListener {
        @Override
        public void register() {
            CalreDorApi.get().getAccess().RegisterEventsListener(this);
        }

        @Override
        public void unregister() {
            CalreDorApi.get().getAccess().unRegisterEventsListener(this);
        }

        @Override
        public void onReceiveEvents(int errorCode, String endPointId, DeviceEventsResponse eventsInfo) {
            dispatch(errorCode, new VisionEventResponse(endPointId, eventsInfo));
        }
    }

    public static class EventsCommand {

        /**
         * Runs at once rather than through Executor.ex, so a listener attached before get is
         * already in place when get's task checks for one.
         */
        public static void attach(ResponseListener<VisionEventResponse> responseListener) {

            if (eventsListenerBridge != null) {
                eventsListenerBridge.attach(responseListener);
            } else {
                Log.v(TAG, "eventsListenerBridge is null" );
            }
        }

        /**
         * Requests the events of a particular device.
         *
         * @param deviceId device whose events are fetched
         * @param limit    limit of data required
         * @param token    used for fetching the next set of values
         */
        public static void get(final String deviceId, final int limit, final String token) {

            Executor.ex(() -> {
                if (eventsListenerBridge != null) {

                    // The check happens when the task runs, not when get is called, so the
                    // exception is thrown from inside the task.
                    if (!eventsListenerBridge.isAnyListenerAttached()) {
                        throw new IllegalStateException("EventsCommand attach() should be called before get()");
                    }

                    CalreDorApi.get().getAccess().getEvents(deviceId, limit, token);
                } else {
                    Log.v(TAG, "eventsListenerBridge is null" );
                }

            });
        }

        public static void detach() {

            // Removes the attached listeners through Executor.ex, as get does; the bridge stays
            // registered with Access until terminate.
            Executor.ex(() -> {
                if (eventsListenerBridge != null) {
                    eventsListenerBridge.detach();
                } else {
                    Log.v(TAG, "eventsListenerBridge is null" );
                }
            });
        }
    }

}
