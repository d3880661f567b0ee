/*
 * Receives one result for an endpoint info request: the data or an error.
 */
package com.calredor.anyconnectsdk.endpoint.api;

import com.calredor.access.EndpointInfo;
import com.calredor.anyconnectsdk.CalreDorSDKException;

public interface EndpointInfoListener {

    void onFoundEndPointInfo(EndpointInfo eInfo);
    void onError(CalreDorSDKException e);
}
