/*
 * Builds, for each device the current user owns, a record of the installed and latest available
 * firmware versions as integers, plus a download URL. checkVersionUpdate chains three stages.
 * First it collects owned device ids. Next it requests every endpoint's info in parallel and waits
 * on a latch. Then it fetches firmware lists in bulk for all the ids. prepareResult joins each
 * endpoint info with the firmware stored under its id. Intermediate results sit in three instance
 * collections cleared at the start of each check. The success list is posted through
 * Gui.get().run, while errors reach the listener directly on the thread that failed.
 */
package com.calredor.anyconnectsdk.otaupdate.api.check;

import android.text.TextUtils;

import com.calredor.access.AssociatedEndpoint;
import com.calredor.access.EndpointInfo;
import com.calredor.access.EndpointType;
import com.calredor.access.FirmwareResponseBulk;
import com.calredor.access.FirmwareResponseV2;
import com.calredor.access.FirmwareV2;
import com.calredor.access.PeerRole;
import com.calredor.anyconnectsdk.CalreDorSDKException;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.accesscontrol.api.AccessListApi;
import com.calredor.anyconnectsdk.endpoint.api.EndpointInfoApi;
import com.calredor.anyconnectsdk.endpoint.api.EndpointInfoListener;
import com.smarter.ai.toolbox.ConcurrentHashSet;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * This class returns the {@link CameraFirmwareVersionInfo} matching the current installed package and the
 * latest package version. This class fetches all devices owned by the user and their device info and formats the
 * return objects.
 *
 */
public class CameraFirmwareUpdateCheckApi {

    /**
     * Created on the first get call and shared by all callers.
     */
    private static CameraFirmwareUpdateCheckApi api;
    /**
     * Being a set, an id listed more than once is requested only once.
     */
    ConcurrentHashSet<String> endpointIdsOfOwnedCameras = new ConcurrentHashSet<>();
    /**
     * Appended from endpoint info callbacks; it may hold null entries, which prepareResult skips.
     */
    ArrayList<EndpointInfo> endpointInfoOfOwnedCameras = new ArrayList<>();
    /**
     * Keyed by the endpoint id string taken from each firmware response. prepareResult looks
     * entries up by the endpoint info's id, so a camera appears in the result only when both ids
     * match.
     */
    Map<String, FirmwareV2> latestFirmwareInfo = new HashMap<>();
    /**
     * Upper bound for the wait in fetchOwnEndpointDetails.
     */
    private static final long ENDPOINT_INFO_FETCH_TIMEOUT_IN_SECONDS = 60;
    private static TaggedLogger logger = new TaggedLogger("OtaCheckApi");

    private CameraFirmwareUpdateCheckApi() {
    }

    public static CameraFirmwareUpdateCheckApi get() {
        if (api == null) {
            synchronized (CameraFirmwareUpdateCheckApi.class) {
                if (api == null) {
                    api = new CameraFirmwareUpdateCheckApi();
                }
            }
        }
        return api;
    }

    /**
     * All three collections are cleared before the chain starts, so results from an earlier check
     * are not mixed in.
     */
    public void checkVersionUpdate(CameraFirmwareVersionInfoListener listener) {
        logger.log("checkVersionUpdate >> called");
        endpointIdsOfOwnedCameras.clear();
        endpointInfoOfOwnedCameras.clear();
        latestFirmwareInfo.clear();

        fetchOwnDeviceEndpoints(new ChainOperationListener() {
            @Override
            public void onNext() {
                fetchOwnEndpointDetails(new ChainOperationListener() {
                    @Override
                    public void onNext() {
                        fetchAvailablePackagesForOwnEndpoints(new ChainOperationListener() {
                            @Override
                            public void onNext() {
                                List<CameraFirmwareVersionInfo> info = prepareResult();
                                // The list is built on the thread that finished the bulk fetch,
                                // then handed to the listener through Gui.get().run.
                                Gui.get().run(() -> listener.onResponse(info));

                            }

                            @Override
                            public void onFail(Exception e) {
                                listener.onError(e);
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        listener.onError(e);
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                listener.onError(e);
            }
        });

    }

    /**
     * Skips an info that is null, has a null id, or has no stored firmware. For example, three
     * owned cameras with firmware stored for two give a list of two records.
     */
    private List<CameraFirmwareVersionInfo> prepareResult() {
        List<CameraFirmwareVersionInfo> cameraFirmwareVersionInfoList = new ArrayList<>();
        for (EndpointInfo info : endpointInfoOfOwnedCameras) {
            if (info != null) {
                String endpointId = info.getId();
                if (endpointId != null) {
                    FirmwareV2 availableFirmware = latestFirmwareInfo.get(endpointId);
                    if (availableFirmware != null) {
                        // Installed version comes from the endpoint's package version, latest from
                        // the firmware entry; either becomes -1 when it cannot be parsed.
                        int installedFirmwareVersionInt = versionStringToVersionInteger(info.getPackageVersion());
                        int latestFirmwareVersionInt = versionStringToVersionInteger(availableFirmware.getVersion());
                        cameraFirmwareVersionInfoList.add(new CameraFirmwareVersionInfo(endpointId, installedFirmwareVersionInt, latestFirmwareVersionInt, availableFirmware.getFirmwareDownloadUrl()));
                    }
                }
            }
        }
        return cameraFirmwareVersionInfoList;
    }

    /**
     * Encodes "major.minor.patch" as major*1000000 + minor*1000 + patch. For example, "2.13.7"
     * gives 2000000 + 13000 + 7 = 2013007. Returns -1 for null or empty input, for a count of
     * parts other than three such as "2.13", or for a non-numeric part. Encoded values compare in
     * version order only while minor and patch each stay below 1000.
     */
    private int versionStringToVersionInteger(String version) {
        int versionInteger = -1;
        if (version != null && !TextUtils.isEmpty(version)) {
            String[] versionStringArray = version.split("\\.");
            if (versionStringArray.length == 3) {
                try {
                    versionInteger = Integer.parseInt(versionStringArray[0]) * 1000000 + Integer.parseInt(versionStringArray[1]) * 1000 + Integer.parseInt(versionStringArray[2]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return versionInteger;
    }

    private void fetchAvailablePackagesForOwnEndpoints(ChainOperationListener chainOperationListener) {


        // The concurrent set is copied into a list for the bulk request.
        FirmwareListFetchApi.get().getFirmwareListForEndpoints(new ArrayList<>(endpointIdsOfOwnedCameras), new BulkFirmwareListListener() {
                    @Override
                    public void onResponse(FirmwareResponseBulk firmwareResponseBulk) {
                        FirmwareResponseV2[] firmwareResponseBulkData = firmwareResponseBulk.getData();
                        if (firmwareResponseBulkData == null) {
                            chainOperationListener.onFail(new Exception("FirmwareResponseBulk data is null"));
                        } else {
                            for (FirmwareResponseV2 firmwareResponseV2 : firmwareResponseBulkData) {
                                if (firmwareResponseV2 == null) {
                                    // A bad entry is logged and skipped, so the valid entries
                                    // are still reported and onNext runs once.
                                    logger.error("FirmwareResponseBulk data responseV2 is null");
                                } else {
                                    FirmwareV2[] firmwareV2s = firmwareResponseV2.getData();
                                    // This string becomes the map key that prepareResult matches
                                    // against endpoint info ids.
                                    String endpointId = String.valueOf(firmwareResponseV2.getEndpointId());
                                    if (firmwareV2s == null) {
                                        logger.error("FirmwareResponseBulk data responseV2 data is null");
                                    } else if (TextUtils.isEmpty(endpointId)) {
                                        logger.error("FirmwareResponseBulk data responseV2 endpointId is empty");
                                    } else if (firmwareV2s.length > 0) {
                                        // Only the entry at index 0 is stored for each endpoint.
                                        FirmwareV2 firmwareV2 = firmwareV2s[0];
                                        if (firmwareV2 == null) {
                                            logger.error("FirmwareResponseBulk data responseV2 data firmwareV2 is null");
                                        } else {
                                            // A later response with the same endpoint id
                                            // overwrites the earlier entry.
                                            latestFirmwareInfo.put(endpointId, firmwareV2);
                                        }
                                    } else {
                                        logger.error("FirmwareResponseBulk data responseV2 data firmwareV2 not found");
                                    }
                                }
                            }
                            // Runs even if nothing was stored, in which case prepareResult returns
                            // an empty list.
                            chainOperationListener.onNext();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        chainOperationListener.onFail(e);
                    }
                }
        );

    }

    /**
     * Counts the endpoint info replies still outstanding; a new latch replaces it on each fetch.
     */
    CountDownLatch responseCounter;

    private void fetchOwnEndpointDetails(ChainOperationListener listener) {
        // Runs on Executor because the await below blocks the thread for up to the timeout.
        Executor.ex(() -> {
            // one count per requested endpoint, released on success or error
            responseCounter = new CountDownLatch(endpointIdsOfOwnedCameras.size());
            // With no owned ids the latch starts at zero and await returns at once.
            for (String endpointId : endpointIdsOfOwnedCameras) {
                EndpointInfoApi.get().getEndPointInfo(endpointId, new EndpointInfoListener() {
                    @Override
                    public void onFoundEndPointInfo(EndpointInfo endPointInfo) {
                        // Added even when null; prepareResult filters nulls out.
                        endpointInfoOfOwnedCameras.add(endPointInfo);
                        responseCounter.countDown();
                    }

                    @Override
                    public void onError(CalreDorSDKException e) {
                        // An error only counts down, so that endpoint's info is absent and it is
                        // left out of the result.
                        responseCounter.countDown();
                    }
                });
            }

            try {
                // The await result is not checked, so onNext runs both when all replies arrive and
                // when the timeout passes. For example, with three ids and two replies, the chain
                // continues with two infos after 60 seconds.
                responseCounter.await(ENDPOINT_INFO_FETCH_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
                listener.onNext();
            } catch (InterruptedException e) {
                e.printStackTrace();
                listener.onFail(e);
            }
        });

    }

    /**
     * Collects the ids of associated endpoints with role Owner and type Device into the shared
     * set, detaching from AccessListApi before handling either outcome.
     */
    private void fetchOwnDeviceEndpoints(ChainOperationListener chainOperationListener) {
        logger.log("fetchOwnEndpoints >> called");
        AccessListApi.AssociatedEndpointCommand.get(new ResponseListener<AssociatedEndpoint[]>() {
            @Override
            public void onResponse(AssociatedEndpoint[] associatedEndpoints) {
                logger.log("fetchOwnEndpoints >> onResponse");
                AccessListApi.AssociatedEndpointCommand.detach();
                if (associatedEndpoints != null) {
                    for (AssociatedEndpoint endpoint : associatedEndpoints) {
                        if (endpoint.getRole() == PeerRole.Owner && endpoint.getType() == EndpointType.Device) {
                            endpointIdsOfOwnedCameras.add(endpoint.getEndpointId());
                        }
                    }
                    // Continues even when no owned devices were found; the later stages then yield
                    // an empty list.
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
     * Package-private two-outcome callback used to chain the stages of checkVersionUpdate.
     */
    interface ChainOperationListener {
        void onNext();

        void onFail(Exception e);
    }

}
