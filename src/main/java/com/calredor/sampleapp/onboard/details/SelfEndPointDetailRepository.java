/*
 * Supplies endpoint details from two sources: getSelfEndPointDetails builds a snapshot
 * synchronously from locally stored user data and preferences, and startSyncFromServer requests
 * the endpoint from the server and reports the result asynchronously to the listener. Both fill an
 * EndpointInfoData the same way, except that the server path takes the id and label from the
 * fetched EndpointInfo. Only the success path calls the listener; on error the listener hears
 * nothing, so whatever it last received stays in place.
 */
package com.calredor.sampleapp.onboard.details;

import com.calredor.access.EndpointInfo;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.onboard.api.EndpointApi;
import com.calredor.sampleapp.dashboard.EndpointInfoData;
import com.calredor.sampleapp.data.UserDataManager;
import com.smarter.ai.toolbox.PreferenceDataManager;
import com.smarter.ai.toolbox.TaggedLogger;

class SelfEndPointDetailRepository
{

    private TaggedLogger logger = new TaggedLogger("SelfEndPointInfoLog");
    private SelfEndPointInfoFetchListener listener;

    SelfEndPointDetailRepository(SelfEndPointInfoFetchListener listener)
    {
        this.listener = listener;
    }

    /**
     * Reads only local stores and makes no network call; the tenant name falls back to an empty
     * string when no preference is saved under tenantName.
     */
    EndpointInfoData getSelfEndPointDetails()
    {
        EndpointInfoData endpointInfo = new EndpointInfoData();
        endpointInfo.setEndpointId(UserDataManager.getUserEndPointId());
        endpointInfo.setTenantName(PreferenceDataManager.quickGet("tenantName", ""));
        endpointInfo.setEndpointLabel(UserDataManager.getEndPointName());
        endpointInfo.setLoginTypeText(UserDataManager.getLoginType());
        endpointInfo.setUserName(UserDataManager.getUserName());

        return endpointInfo;
    }

    void startSyncFromServer()
    {
        // network calls
        EndpointApi.EndpointInfoFetchCommand.get(
                UserDataManager.getUserEndPointId(),
                new ResponseListener<EndpointInfo>()
                {
                    @Override
                    public void onResponse(EndpointInfo endpointInfo)
                    {
                        EndpointInfoData endpointInfoData = new EndpointInfoData();
                        endpointInfoData.setEndpointId(endpointInfo.getId());
                        endpointInfoData.setTenantName(PreferenceDataManager.quickGet("tenantName", ""));
                        endpointInfoData.setEndpointLabel(endpointInfo.getName());
                        endpointInfoData.setLoginTypeText(UserDataManager.getLoginType());
                        endpointInfoData.setUserName(UserDataManager.getUserName());

                        logger.log("startSyncFromServer >> onResponse > endpointInfo = " + endpointInfoData.toString());
                        UserDataManager.updateUserCredentials(); // after fetching userdata, update user credentials
                        listener.onUpdateInfoReceived(endpointInfoData);
                        // detach is called at the end of both the success and the error callback,
                        // after the listener has been notified on success.
                        EndpointApi.EndpointInfoFetchCommand.detach();
                    }

                    @Override
                    public void onError(Exception e)
                    {
                        logger.error("startSyncFromServer >> onError > e = " + e.getLocalizedMessage());
                        e.printStackTrace();
                        EndpointApi.EndpointInfoFetchCommand.detach();
                    }
                }
        );
    }
}
