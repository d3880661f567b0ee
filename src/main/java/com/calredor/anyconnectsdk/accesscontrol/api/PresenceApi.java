/*
 * Wraps the Access core's presence features: a one-off query for the presence of a list of
 * endpoints, and a stream of presence changes. initialize() builds two static bridges.
 * PresenceGetCommand attaches its listener and then calls getPresence, while PresenceChangeCommand
 * only attaches and waits for onPresenceChange callbacks. Both commands run through Executor.ex
 * and log instead of calling the listener when terminate() has already nulled their bridge.
 */
package com.calredor.anyconnectsdk.accesscontrol.api;

import android.util.Log;

import com.calredor.access.Access;
import com.calredor.access.PresenceStatus;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.BaseListenerBridge;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.accesscontrol.data.PresenceChangeResponse;
import com.smarter.ai.toolbox.Executor;

public class PresenceApi
{
    private static final String TAG = "AccessApi";

    /**
     * One bridge per reply kind, shared by all callers; null before initialize() and after
     * terminate().
     */
    private static GetPresenceListenerBridge getPresenceListenerBridge;
    private static EndpointPresenceChangeListenerBridge endpointPresenceChangeListenerBridge;

    /**
     * Implements the presence change listener in order to break the callbacks into a PresenceChangeResponse object
     */
    private static class EndpointPresenceChangeListenerBridge extends BaseListenerBridge<PresenceChangeResponse> implements Access.EndpointPresenceChangeListener
    {
        @Override
        public void register()
        {
            CalreDorApi.get().getAccess().RegisterPresenceListener(this);
        }

        @Override
        public void unregister()
        {
            CalreDorApi.get().getAccess().unRegisterPresenceListener(this);
        }

        @Override
        public void onPresenceChange(String userId, String endpoint, PresenceStatus status)
        {
            // The user id, endpoint and status are packed into one PresenceChangeResponse, and no
            // status code is sent.
            dispatch(new PresenceChangeResponse(userId, endpoint, status));
        }
    }

    private static class GetPresenceListenerBridge extends BaseListenerBridge<String[]> implements Access.GetPresenceListener
    {
        @Override
        public void register()
        {
            CalreDorApi.get().getAccess().RegisterGetEndpointPresenceListener(this);
        }

        @Override
        public void unregister()
        {
            CalreDorApi.get().getAccess().unRegisterGetEndpointPresenceListener(this);
        }

        @Override
        public void onPresenceStatus(int ret, String[] presence)
        {
            // Only the presence array is passed on; unlike the list and user bridges, the ret code
            // is not forwarded to the listener.
            dispatch(presence);
        }
    }

    /**
     * Instantiates the listener bridges used by the presence commands
     */
    public static void initialize()
    {
        getPresenceListenerBridge = new GetPresenceListenerBridge();
        endpointPresenceChangeListenerBridge = new EndpointPresenceChangeListenerBridge();
    }

    /**
     * During the termination phase we unregister and detach the listeners from the core implementation
     */
    public static void terminate()
    {
        // The null check means a repeated terminate() only logs; unregister runs before detach for
        // each bridge.
        if(getPresenceListenerBridge != null)
        {
            getPresenceListenerBridge.unregister();
            getPresenceListenerBridge.detach();
            getPresenceListenerBridge = null;
        }
        else
        {
            Log.v(TAG, "terminate() for getPresenceListenerBridge failed for null");
        }

        if(endpointPresenceChangeListenerBridge != null)
        {
            endpointPresenceChangeListenerBridge.unregister();
            endpointPresenceChangeListenerBridge.detach();
            endpointPresenceChangeListenerBridge = null;
        }
        else
        {
            Log.v(TAG, "terminate() for endpointPresenceChangeListenerBridge failed for null");
        }
    }

    public static class PresenceChangeCommand
    {
        public static void observe(ResponseListener<PresenceChangeResponse> observable)
        {
            // The bridge is read when the Executor task runs, so if terminate() runs in between,
            // only a log line results.
            Executor.ex(() ->
            {
                if(endpointPresenceChangeListenerBridge != null)
                {
                    endpointPresenceChangeListenerBridge.attach(observable);
                }
                else
                {
                    Log.v(TAG, "endpointPresenceChangeListenerBridge is null");
                }
            });
        }

        public static void detach()
        {
            if(endpointPresenceChangeListenerBridge != null) endpointPresenceChangeListenerBridge.detach();
            else
            {
                Log.v(TAG, "endpointPresenceChangeListenerBridge is null");
            }
        }
    }

    public static class PresenceGetCommand
    {
        /**
         * gui is attached before getPresence runs, so the reply for this endpoint list can reach
         * it.
         */
        public static void get(String[] endpoints, ResponseListener<String[]> gui)
        {
            Executor.ex(() ->
            {
                if(getPresenceListenerBridge != null)
                {
                    getPresenceListenerBridge.attach(gui);
                    CalreDorApi.get().getAccess().getPresence(endpoints);
                }
                else
                {
                    Log.v(TAG, "getPresenceListenerBridge is null");
                }
            });
        }

        /**
         * Detaches the listener only; the bridge stays for later get() calls until terminate().
         */
        public static void detach()
        {
            if(getPresenceListenerBridge != null) getPresenceListenerBridge.detach();
            else
            {
                Log.v(TAG, "getPresenceListenerBridge is null");
            }
        }
    }
}
