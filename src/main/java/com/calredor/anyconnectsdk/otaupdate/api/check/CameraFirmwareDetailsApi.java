/*
 * Gets the first firmware entry listed for one endpoint, after checking that the current user owns
 * that endpoint as a device. A lazily created singleton chains three asynchronous steps. It
 * collects owned device ids from AccessListApi, then fetches the endpoint's info, then fetches its
 * firmware list. A failure at any step goes to the caller's onError. The owned-id list is instance
 * state, cleared at the start of each call, so overlapping calls on the singleton share it.
 */
package com.calredor.anyconnectsdk.otaupdate.api.check;

import android.text.TextUtils;

import com.calredor.access.AssociatedEndpoint;
import com.calredor.access.EndpointInfo;
import com.calredor.access.EndpointType;
import com.calredor.access.FirmwareResponseV2;
import com.calredor.access.FirmwareV2;
import com.calredor.access.PeerRole;
import com.calredor.anyconnectsdk.CalreDorSDKException;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.accesscontrol.api.AccessListApi;
import com.calredor.anyconnectsdk.endpoint.api.EndpointInfoApi;
import com.calredor.anyconnectsdk.endpoint.api.EndpointInfoListener;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;

/**
 * This class gets the {@link FirmwareV2} for the supplied endpoint
 *
 */
public class CameraFirmwareDetailsApi {

    /**
     * Created on the first get call and returned by every later call.
     */
    private static CameraFirmwareDetailsApi api;
    /**
     * Filled by fetchOwnDeviceEndpoints and read by isOwnEndpoint.
     */
    ArrayList<String> endpointIdsOfOwnedCameras = new ArrayList<>();
    private static final long ENDPOINT_INFO_FETCH_TIMEOUT_IN_SECONDS = 60;
    private static TaggedLogger logger = new TaggedLogger("OtaCheckApi");

    private CameraFirmwareDetailsApi() {
    }

    /**
     * The second null check inside the lock means two threads that both pass the first check still
     * create only one instance.
     */
    public static CameraFirmwareDetailsApi get() {
        if (api == null) {
            synchronized (CameraFirmwareDetailsApi.class) {
                if (api == null) {
                    api = new CameraFirmwareDetailsApi();
                }
            }
        }
        return api;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case reports an error at once and
     * no request is sent.
     */
    public void getFirmwareDetails(String endpointId, CameraFirmwareDetailsListener listener) {
        logger.log("getFirmwareDetails >> called");
        if (TextUtils.isEmpty(endpointId)) {
            listener.onError(new Exception("Empty or null endpoint id"));
            return;
        }

        // Cleared first so ids from an earlier call cannot pass the ownership check for this one.
        endpointIdsOfOwnedCameras.clear();

        fetchOwnDeviceEndpoints(new ChainOperationListener() {
            @Override
            public void onNext() {
                // Checked against the list just collected. An endpoint where the user holds a
                // non-owner role, or one whose type is not Device, is not in the list and gets
                // "You do not own this endpoint".
                if (isOwnEndpoint(endpointId)) {
                    EndpointInfoApi.get().getEndPointInfo(endpointId, new EndpointInfoListener() {
                        @Override
                        public void onFoundEndPointInfo(EndpointInfo endPointInfo) {
                            // A lookup that succeeds but returns null counts as failure. The info
                            // is used only to gate the firmware fetch; its contents are not read.
                            if (endPointInfo != null) {
                                FirmwareListFetchApi.get().getFirmwareListForEndpoint(endpointId, new FirmwareListListener() {
                                    @Override
                                    public void onResponse(FirmwareResponseV2 firmwareResponse) {
                                        FirmwareV2[] firmwareV2s = firmwareResponse.getData();
                                        // This local shadows the requested endpointId; it is used
                                        // only for the emptiness check below.
                                        String endpointId = String.valueOf(firmwareResponse.getEndpointId());
                                        if (firmwareV2s == null) {
                                            listener.onError(new Exception("FirmwareResponseV2 data is null"));
                                        } else if (TextUtils.isEmpty(endpointId)) {
                                            listener.onError(new Exception("onError endpointId is empty"));
                                        } else if (firmwareV2s.length > 0) {
                                            FirmwareV2 firmwareV2 = firmwareV2s[0];
                                            if (firmwareV2 == null) {
                                                listener.onError(new Exception("FirmwareResponseV2 data firmwareV2 is null"));
                                            } else {
                                                listener.onResponse(firmwareV2);
                                            }
                                        } else {
                                            listener.onError(new Exception("FirmwareResponseV2 data firmwareV2 not found"));
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        listener.onError(e);
                                    }
                                });
                            } else {
                                listener.onError(new Exception("Endpoint info found null for endpointId = " + endpointId));
                            }
                        }

                        @Override
                        public void onError(CalreDorSDKException e) {
                            // The SDK exception becomes a plain Exception that keeps only its
                            // localized message.
                            listener.onError(new Exception(e.getLocalizedMessage()));
                        }
                    });
                } else {
                    listener.onError(new Exception("You do not own this endpoint"));
                }
            }

            @Override
            public void onFail(Exception e) {
                listener.onError(e);
            }
        });
    }

    /**
     * Exact string match through List.contains.
     */
    private boolean isOwnEndpoint(String endpointId) {
        return endpointIdsOfOwnedCameras.contains(endpointId);
    }

    /**
     * Keeps only associated endpoints whose role is Owner and whose type is Device, adding their
     * ids to the shared list before continuing the chain.
     */
    private void fetchOwnDeviceEndpoints(ChainOperationListener chainOperationListener) {
        logger.log("fetchOwnDeviceEndpoints >> called");
        AccessListApi.AssociatedEndpointCommand.get(new ResponseListener<AssociatedEndpoint[]>() {
            @Override
            public void onResponse(AssociatedEndpoint[] associatedEndpoints) {
                logger.log("fetchOwnEndpoints >> onResponse");
                // Detach is called in both callbacks, before the result is handled.
                AccessListApi.AssociatedEndpointCommand.detach();
                if (associatedEndpoints != null) {
                    for (AssociatedEndpoint endpoint : associatedEndpoints) {
                        if (endpoint.getRole() == PeerRole.Owner && endpoint.getType() == EndpointType.Device) {
                            endpointIdsOfOwnedCameras.add(endpoint.getEndpointId());
                        }
                    }
                    // Continues even when no owned devices were found; the ownership check then
                    // fails.
                    chainOperationListener.onNext();

                } else {
                    chainOperationListener.onFail(new Exception("Received null camera list"));
                }
            }

            @Override
            public void onError(Exception e) {
                logger.error("fetchOwnEndpoints >> onError = " + e.getLocalizedMessage());
                AccessListApi.AssociatedEndpointCommand.detach();
                chainOperationListener.onFail(e);
            }

        });
    }

    /**
     * Two-outcome callback that links one asynchronous step to the next.
     */
    private interface ChainOperationListener {
        public void onNext();

        public void onFail(Exception e);
    }

}
