/*
 * Wraps the Access core's user-association calls: listing the users tied to a peer, associating a
 * user with an endpoint under a role, updating that role, and removing an association.
 * initialize() creates four static bridges, one per kind of reply. Each command runs via
 * Executor.ex and attaches the caller's listener to its bridge before firing the matching Access
 * request, whose callback is forwarded through dispatch. Because each reply kind has its own
 * bridge, an association result never goes to a listener waiting on a role update. terminate()
 * unregisters, detaches and nulls all four, after which the commands only log.
 */
package com.calredor.anyconnectsdk.accesscontrol.api;

import android.util.Log;

import com.calredor.access.Access;
import com.calredor.access.AssociatedUser;
import com.calredor.access.PeerRole;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.BaseListenerBridge;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.accesscontrol.data.AssociatedUserResponse;
import com.smarter.ai.toolbox.Executor;

public class AccessUserApi
{
    private static final String TAG = "AccessApi";

    /**
     * Each field holds one bridge shared by all callers of its command; all four are null before
     * initialize() and after terminate().
     */
    private static AssociatedUsersListenerBridge associatedUsersListenerBridge;
    private static RemoveAssociationCompleteListenerBridge removeAssociationCompleteListenerBridge;
    private static AssociationCompleteListenerBridge associationCompleteListenerBridge;
    private static AssociationUpdateListenerBridge associationUpdateListenerBridge;

    /**
     * Implements an association update listener in order to forward the update result code
     */
    private static class AssociationUpdateListenerBridge extends BaseListenerBridge<Integer> implements Access.AssociationUpdateListener
    {
        @Override
        public void register()
        {
            CalreDorApi.get().getAccess().RegisterAssociationUpdateListener(this);
        }

        @Override
        public void unregister()
        {
            CalreDorApi.get().getAccess().unRegisterAssociationUpdateListener(this);
        }

        @Override
        public void onAssociationUpdate(int ret)
        {
            // The result code itself is the payload, so listeners receive it as the Integer value.
            dispatch(ret);
        }
    }

    /**
     * Same shape as the update bridge, but fed by onAssociationComplete, which answers
     * associateEndpoint rather than updateAssociationRole.
     */
    private static class AssociationCompleteListenerBridge extends BaseListenerBridge<Integer> implements Access.AssociationCompleteListener
    {
        @Override
        public void register()
        {
            CalreDorApi.get().getAccess().RegisterAssociationCompleteListener(this);
        }

        @Override
        public void unregister()
        {
            CalreDorApi.get().getAccess().unRegisterAssociationCompleteListener(this);
        }

        @Override
        public void onAssociationComplete(int ret)
        {
            dispatch(ret);
        }
    }

    private static class RemoveAssociationCompleteListenerBridge extends BaseListenerBridge<String> implements Access.RemoveAssociationCompleteListener
    {
        @Override
        public void register()
        {
            CalreDorApi.get().getAccess().RegisterRemoveAssociationCompleteListener(this);
        }

        @Override
        public void unregister()
        {
            CalreDorApi.get().getAccess().unRegisterRemoveAssociationCompleteListener(this);
        }

        @Override
        public void onCompleteAssociationRemove(int ret, String s)
        {
            // Passes the status code and the string from the core together; the string is the
            // payload the String listener receives.
            dispatch(ret, s);
        }
    }

    /**
     * Wraps the id that comes with the reply and the user array into one AssociatedUserResponse,
     * sent along with the status code.
     */
    private static class AssociatedUsersListenerBridge extends BaseListenerBridge<AssociatedUserResponse> implements Access.AssociatedUsersListener
    {
        @Override
        public void register()
        {
            CalreDorApi.get().getAccess().RegisterAssociatedUsersListener(this);
        }

        @Override
        public void unregister()
        {
            CalreDorApi.get().getAccess().unRegisterAssociatedUsersListener(this);
        }

        @Override
        public void onReceiveUsers(int ret, String id, AssociatedUser[] users)
        {
            dispatch(ret, new AssociatedUserResponse(id, users));
        }
    }

    public static void initialize()
    {
        associatedUsersListenerBridge = new AssociatedUsersListenerBridge();
        removeAssociationCompleteListenerBridge = new RemoveAssociationCompleteListenerBridge();
        associationCompleteListenerBridge = new AssociationCompleteListenerBridge();
        associationUpdateListenerBridge = new AssociationUpdateListenerBridge();
    }

    public static void terminate()
    {
        // Bridges are torn down in the order they were created, with unregister before detach for
        // each. A missing bridge is logged without stopping the rest.
        if(associatedUsersListenerBridge != null)
        {
            associatedUsersListenerBridge.unregister();
            associatedUsersListenerBridge.detach();
            associatedUsersListenerBridge = null;
        }
        else
        {
            Log.v(TAG, "terminate() for associatedUsersListenerBridge failed for null");
        }

        if(removeAssociationCompleteListenerBridge != null)
        {
            removeAssociationCompleteListenerBridge.unregister();
            removeAssociationCompleteListenerBridge.detach();
            removeAssociationCompleteListenerBridge = null;
        }
        else
        {
            Log.v(TAG, "terminate() for removeAssociationCompleteListenerBridge failed for null");
        }

        if(associationCompleteListenerBridge != null)
        {
            associationCompleteListenerBridge.unregister();
            associationCompleteListenerBridge.detach();
            associationCompleteListenerBridge = null;
        }
        else
        {
            Log.v(TAG, "terminate() for associationCompleteListenerBridge failed for null");
        }

        if(associationUpdateListenerBridge != null)
        {
            associationUpdateListenerBridge.unregister();
            associationUpdateListenerBridge.detach();
            associationUpdateListenerBridge = null;
        }
        else
        {
            Log.v(TAG, "terminate() for associationUpdateListenerBridge failed for null");
        }
    }

    public static class AssociatedUserCommand
    {
        public static void get(String peerId, ResponseListener<AssociatedUserResponse> observable)
        {
            // Runs inside Executor.ex, so the bridge is looked up when the task runs; a
            // terminate() in between leaves the listener uncalled.
            Executor.ex(() ->
            {
                if(associatedUsersListenerBridge != null)
                {
                    // Attaching before getAssociatedUsers means the reply for this peer has a
                    // listener when it arrives. Overlapping calls all use the same bridge
                    // instance.
                    associatedUsersListenerBridge.attach(observable);
                    CalreDorApi.get().getAccess().getAssociatedUsers(peerId);
                }
                else
                {
                    Log.v(TAG, "associatedUsersListenerBridge is null");
                }
            });
        }

        /**
         * Unlike the other detach methods, this one logs on success too. The bridge stays in place
         * for later get() calls.
         */
        public static void detach()
        {
            if(associatedUsersListenerBridge != null)
            {
                Log.v(TAG, "associatedUsersListenerBridge is detached");
                associatedUsersListenerBridge.detach();
            }
            else
            {
                Log.v(TAG, "associatedUsersListenerBridge is null");
            }
        }
    }

    public static class RemoveAssociationCommand
    {
        /**
         * peerId and userId go straight to removeAssociation; the outcome arrives through
         * onCompleteAssociationRemove.
         */
        public static void post(String peerId, String userId, ResponseListener<String> observable)
        {
            Executor.ex(() ->
            {
                if(removeAssociationCompleteListenerBridge != null)
                {
                    removeAssociationCompleteListenerBridge.attach(observable);
                    CalreDorApi.get().getAccess().removeAssociation(peerId, userId);
                }
                else
                {
                    Log.v(TAG, "removeAssociationCompleteListenerBridge is null");
                }
            });
        }

        /**
         * Detaches only the listener; the bridge object stays in place so a later post() can
         * attach again.
         */
        public static void detach()
        {
            if(removeAssociationCompleteListenerBridge != null) removeAssociationCompleteListenerBridge.detach();
            else
            {
                Log.v(TAG, "removeAssociationCompleteListenerBridge is null");
            }
        }
    }

    public static class AssociationCompletionCommand
    {
        /**
         * Asks associateEndpoint to tie user to endpoint under role; the result code comes back
         * through onAssociationComplete.
         */
        public static void post(String endpoint, String user, PeerRole role, ResponseListener<Integer> observable)
        {
            Executor.ex(() ->
            {
                if(associationCompleteListenerBridge != null)
                {
                    associationCompleteListenerBridge.attach(observable);
                    CalreDorApi.get().getAccess().associateEndpoint(endpoint, user, role);
                }
                else
                {
                    Log.v(TAG, "associationCompleteListenerBridge is null");
                }
            });
        }

        /**
         * As with the other commands, a null bridge after terminate() is only logged here.
         */
        public static void detach()
        {
            if(associationCompleteListenerBridge != null) associationCompleteListenerBridge.detach();
            else
            {
                Log.v(TAG, "associationCompleteListenerBridge is null");
            }
        }
    }

    public static class AssociationUpdateCommand
    {
        /**
         * Takes the same arguments as AssociationCompletionCommand.post but calls
         * updateAssociationRole and reports through the update bridge, so its results stay apart
         * from association results.
         */
        public static void post(String endpoint, String user, PeerRole role, ResponseListener<Integer> observable)
        {
            Executor.ex(() ->
            {
                if(associationUpdateListenerBridge != null)
                {
                    associationUpdateListenerBridge.attach(observable);
                    CalreDorApi.get().getAccess().updateAssociationRole(endpoint, user, role);
                }
                else
                {
                    Log.v(TAG, "associationUpdateListenerBridge is null");
                }
            });
        }

        public static void detach()
        {
            if(associationUpdateListenerBridge != null) associationUpdateListenerBridge.detach();
            else
            {
                Log.v(TAG, "associationUpdateListenerBridge is null");
            }
        }
    }
}
