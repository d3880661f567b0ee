/*
 * Gives one entry point over the access-list, user-association and presence APIs. initialize()
 * builds each one's listener bridges and terminate() unregisters and clears them, both in list,
 * user, presence order.
 */
package com.calredor.anyconnectsdk.accesscontrol;

import com.calredor.anyconnectsdk.accesscontrol.api.AccessListApi;
import com.calredor.anyconnectsdk.accesscontrol.api.AccessUserApi;
import com.calredor.anyconnectsdk.accesscontrol.api.PresenceApi;

public class AccessControlApi
{
    public static void initialize()
    {
        AccessListApi.initialize();
        AccessUserApi.initialize();
        PresenceApi.initialize();
    }

    public static void terminate()
    {
        AccessListApi.terminate();
        AccessUserApi.terminate();
        PresenceApi.terminate();
    }

    public class Presence extends PresenceApi
    {
    }

    public class User extends AccessUserApi
    {
    }

    public class AccessList extends AccessListApi
    {
    }
}
