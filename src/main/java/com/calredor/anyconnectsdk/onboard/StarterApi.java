/*
 * Starts and stops the onboarding APIs together. initialize sets up UserApi then EndpointApi, and
 * terminate shuts them down in the same order. OnBoardApi is not initialized here.
 */
package com.calredor.anyconnectsdk.onboard;

import com.calredor.anyconnectsdk.onboard.api.EndpointApi;
import com.calredor.anyconnectsdk.onboard.api.OnBoardApi;
import com.calredor.anyconnectsdk.onboard.api.UserApi;

public class StarterApi {

    public static void initialize() {
        UserApi.initialize();
        EndpointApi.initialize();
    }

    public static void terminate() {
        UserApi.terminate();
        EndpointApi.terminate();
    }

    /**
     * A non-static inner class, so creating one needs an enclosing StarterApi instance.
     */
    public class User extends  UserApi {
    }

    public class Endpoint extends EndpointApi {
    }

    public class OnBoard extends OnBoardApi {
    }

}
