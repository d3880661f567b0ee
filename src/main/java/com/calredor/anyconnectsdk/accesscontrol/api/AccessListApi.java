/*
 * Wraps the Access core's endpoint-list, role-change and endpoint-reset calls for callers who pass
 * a ResponseListener. initialize() creates two static listener bridges that the command classes
 * share. Each command runs inside Executor.ex and attaches the caller's listener to the matching
 * bridge; a fetch then asks Access for data, and the reply goes back out through the bridge's
 * dispatch. terminate() unregisters, detaches and nulls both bridges, after which the commands
 * only log. Reset uses no bridge: it reads the return value of a direct call and reports through
 * Gui.
 */
package com.calredor.anyconnectsdk.accesscontrol.api;

import android.util.Log;

import com.calredor.access.Access;
import com.calredor.access.AccessRet;
import com.calredor.access.AssociatedEndpoint;
import com.calredor.access.PeerRole;
import com.calredor.access.PeerStatus;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.BaseListenerBridge;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.accesscontrol.data.RoleChangeResponse;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.Gui;

public class AccessListApi
{
    private static final String TAG = "AccessApi";

    /**
     * Shared by every caller of AssociatedEndpointCommand; null before initialize() and after
     * terminate().
     */
    private static AssociatedEndpointsListenerBridge associatedEndpointsListenerBridge;
    private static EndpointRoleChangeListenerBridge endpointRoleChangeListenerBridge;

    /**
     * Implements the role-change listener in order to break the callbacks into a RoleChangeResponse object
     */
    private static class EndpointRoleChangeListenerBridge extends BaseListenerBridge<RoleChangeResponse> implements Access.EndpointRoleChangeListener
    {
        @Override
        public void register()
        {
            CalreDorApi.get().getAccess().RegisterRoleChangeListener(this);
        }

        @Override
        public void unregister()
        {
            CalreDorApi.get().getAccess().unRegisterRoleChangeListener(this);
        }

        @Override
        public void onRoleChange(String endpointId, PeerRole role, PeerStatus peerStatus)
        {
            // Packs the three callback values into one object because the bridge carries a single
            // payload type; no status code goes along.
            dispatch(new RoleChangeResponse(endpointId, role, peerStatus));
        }
    }

    /**
     * Carries the endpoint array from onAclReceive; unlike the role bridge, it passes the core's
     * status code along with the data.
     */
    private static class AssociatedEndpointsListenerBridge extends BaseListenerBridge<AssociatedEndpoint[]> implements Access.AssociatedEndpointsListener
    {
        @Override
        public void register()
        {
            CalreDorApi.get().getAccess().RegisterAssociatedEndpointsListener(this);
        }

        @Override
        public void unregister()
        {
            CalreDorApi.get().getAccess().unRegisterAssociatedEndpointsListener(this);
        }

        @Override
        public void onAclReceive(int ret, AssociatedEndpoint[] endpoints)
        {
            Log.v(TAG, "ACL List fetch with status >> " + ret + " " + endpoints.length);
            dispatch(ret, endpoints);
        }
    }

    public static void initialize()
    {
        associatedEndpointsListenerBridge = new AssociatedEndpointsListenerBridge();
        endpointRoleChangeListenerBridge = new EndpointRoleChangeListenerBridge();
    }

    public static void terminate()
    {
        // Each bridge is unregistered from Access before its listener is detached and the field
        // cleared. The null check means a second terminate(), or one without initialize(), only
        // logs.
        if(associatedEndpointsListenerBridge != null)
        {
            associatedEndpointsListenerBridge.unregister();
            associatedEndpointsListenerBridge.detach();
            associatedEndpointsListenerBridge = null;
        }
        else
        {
            Log.v(TAG, "terminate() for associatedEndpointsListenerBridge failed for null");
        }

        if(endpointRoleChangeListenerBridge != null)
        {
            endpointRoleChangeListenerBridge.unregister();
            endpointRoleChangeListenerBridge.detach();
            endpointRoleChangeListenerBridge = null;
        }
        else
        {
            Log.v(TAG, "terminate() for endpointRoleChangeListenerBridge failed for null");
        }
    }

    public static class AssociatedEndpointCommand
    {
        public static void get(ResponseListener<AssociatedEndpoint[]> observable)
        {
            // The body runs inside Executor.ex, so the null test sees the field as it is when the
            // task runs. If terminate() got there first, the listener is never called and only a
            // log line is written.
            Executor.ex(() ->
                {
                    if(associatedEndpointsListenerBridge != null)
                    {
                        // Attached before the request so the onAclReceive reply has a listener to
                        // reach.
                        associatedEndpointsListenerBridge.attach(observable);
                        CalreDorApi.get().getAccess().getAssociatedEndpoints();
                    }
                    else
                    {
                        Log.v(TAG, "associatedEndpointsListenerBridge is null");
                    }
                });
        }

        /**
         * Only detaches; unlike terminate() it does not call unregister(), so the bridge object
         * stays for later get() calls.
         */
        public static void detach()
        {
            if(associatedEndpointsListenerBridge != null) associatedEndpointsListenerBridge.detach();
            else
            {
                Log.v(TAG, "associatedEndpointsListenerBridge is null");
            }
        }
    }

    public static class EndpointRoleChangeCommand
    {
        /**
         * Only attaches the listener and requests nothing; role changes reach it whenever Access
         * calls onRoleChange.
         */
        public static void observe(ResponseListener<RoleChangeResponse> observable)
        {
            Executor.ex(() ->
            {
                if(endpointRoleChangeListenerBridge != null)
                {
                    endpointRoleChangeListenerBridge.attach(observable);
                }
                else
                {
                    Log.v(TAG, "endpointRoleChangeListenerBridge is null");
                }
            });
        }

        public static void detach()
        {
            if(endpointRoleChangeListenerBridge != null) endpointRoleChangeListenerBridge.detach();
            else
            {
                Log.v(TAG, "endpointRoleChangeListenerBridge is null");
            }
        }
    }

    public static class EndpointResetCommand
    {
        /**
         * Does not check the bridges, so it works from the return value of resetEndpoint alone.
         */
        public static void post(String endpointId, ResponseListener<Integer> observable)
        {
            Executor.ex(() ->
            {
                AccessRet ret = CalreDorApi.get().getAccess().resetEndpoint(endpointId);

                Gui.get().run(() ->
                {
                    // Only AccessRet.OK counts as success and is reported as 0. Any other value
                    // becomes onError with the endpoint id in the message; for example, a failed
                    // reset of "cam-1" reads "EndpointResetCommand failed for >> cam-1".
                    if(ret == AccessRet.OK)
                    {
                        observable.onResponse(0);
                    }
                    else
                    {
                        observable.onError(new Exception("EndpointResetCommand failed for >> " + endpointId));
                    }
                });
            });
        }
    }
}
