/*
 * Callback the repository uses to hand server-fetched endpoint details to its owner.
 */
package com.calredor.sampleapp.onboard.details;

import com.calredor.sampleapp.dashboard.EndpointInfoData;

public interface SelfEndPointInfoFetchListener
{
    void onUpdateInfoReceived(EndpointInfoData endpointInfoData);
}
