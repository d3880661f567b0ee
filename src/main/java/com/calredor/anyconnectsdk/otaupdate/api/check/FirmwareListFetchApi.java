/*
 * Singleton that asks the access layer for firmware update information for one endpoint or a
 * batch, and hands each answer to the caller's listener on the GUI thread. The constructor
 * registers one single-check callback and one bulk callback with the access layer, and it
 * subscribes to the lifecycle controller. A request stores its listener in a field, parses the
 * endpoint ids to longs and starts the access call. The matching callback then reads that field
 * inside a GUI runnable. Only one pending listener of each kind is held, so a newer request
 * replaces an older one before its answer arrives. onLifeFinished unregisters both callbacks and
 * drops the singleton.
 */
package com.calredor.anyconnectsdk.otaupdate.api.check;

import com.calredor.access.Access;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleController;
import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleObserver;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.List;

/*
Requests firmware lists for one or more endpoints through the access layer and
delivers the results to the attached listener on the GUI thread.
*/
class FirmwareListFetchApi implements ApiLifecycleObserver {

    private static final TaggedLogger logger = new TaggedLogger("OtaCheckApi");

    /**
     * Created lazily by get() and reset to null by onLifeFinished, so the next get() after a
     * lifecycle end builds and registers a fresh instance.
     */
    private static FirmwareListFetchApi api = null;
    /**
     * Listener for the most recent bulk request; it is cleared after a status-0 callback and kept
     * after a non-zero status.
     */
    private BulkFirmwareListListener bulkFirmwareListListener = null;
    /**
     * Listener for the most recent single request, with the same replace-and-clear rules as the
     * bulk listener.
     */
    private FirmwareListListener firmwareListListener = null;

    /**
     * The lambda fields below are initialised before this constructor body runs, so the callbacks
     * registered here are already non-null.
     */
    private FirmwareListFetchApi() {
        logger.log("constructor >> called");
        ApiLifecycleController.subscribe(this);
        CalreDorApi.get().getAccess()
                .RegisterCheckFirmwareUpdateBulkListener(checkFirmwareUpdateBulkListener);

        CalreDorApi.get().getAccess()
                .RegisterCheckFirmwareUpdateListener(checkFirmwareUpdateListener);
    }

    /**
     * Double-checked locking, so that only one thread runs the constructor and its registrations
     * when several call get() at the same time.
     */
    public static FirmwareListFetchApi get() {
        if (api == null) {
            synchronized (FirmwareListFetchApi.class) {
                if (api == null) {
                    api = new FirmwareListFetchApi();
                }
            } // else it has been already initialised
        }

        return api;
    }

    @Override
    public void onLifeFinished() {
        logger.log("onLifeFinished >> unregistering listener");
        CalreDorApi.get().getAccess()
                .unRegisterCheckFirmwareUpdateBulkListener(checkFirmwareUpdateBulkListener);

        CalreDorApi.get().getAccess()
                .unRegisterCheckFirmwareUpdateListener(checkFirmwareUpdateListener);
        // Clearing the singleton makes the next get() construct an instance that registers both
        // callbacks again.
        api = null;
    }

    public void getFirmwareListForEndpoint(
            String endpointId, FirmwareListListener firmwareListListener
    ) {
        logger.log("getFirmwareListForEndpoint >> endpointId = " + endpointId);
        this.firmwareListListener = firmwareListListener;
        try {
            // The endpoint id must be a decimal long. A value such as "cam-1" throws
            // NumberFormatException, which goes straight to the given listener on the caller's
            // thread, and no access call is made.
            long deploymentTargetId = Long.parseLong(endpointId);
            // The single check is issued inline on the calling thread. Its answer arrives later
            // through checkFirmwareUpdateListener.
            CalreDorApi.get().getAccess()
                    .checkFirmwareUpdate(
                            deploymentTargetId, ""
                    );
        } catch (NumberFormatException nfe) {
            firmwareListListener.onError(nfe);
        }
    }

    public void getFirmwareListForEndpoints(
            List<String> endpointIds, BulkFirmwareListListener bulkFirmwareListListener
    ) {
        logger.log("getFirmwareListForEndpoints >> endpointIds size = " + endpointIds.size());
        this.bulkFirmwareListListener = bulkFirmwareListListener;
        // The id array has the same length as the list, so an empty list still produces a bulk
        // call with an empty array.
        long[] endpointTargetIds = new long[endpointIds.size()];

        for (int i = 0; i < endpointIds.size(); i++) {
            try {
                // The first id that cannot be parsed aborts the whole batch: for ids "12", "x",
                // "7", onError fires once and nothing is sent.
                endpointTargetIds[i] = Long.parseLong(endpointIds.get(i));
            } catch (NumberFormatException nfe) {
                bulkFirmwareListListener.onError(nfe);
                return;
            }
        }

        // The bulk access call is handed to Executor.ex rather than called inline. The lambda
        // captures the already filled id array.
        Executor.ex(
                () ->
                        CalreDorApi.get().getAccess().checkFirmwareUpdateBulk(
                                endpointTargetIds, ""
                        )
        );
    }


    /**
     * Status 0 means success: a non-null result goes to onResponse, a null result to onError, and
     * then the listener is released. Any other status reports an error carrying the status number.
     */
    private Access.CheckFirmwareUpdateBulkListener checkFirmwareUpdateBulkListener =
            (status, values) -> {
                logger.log("onCheckFirmwareUpdateBulk >> status = " + status);
                // The listener field is read when the GUI runnable runs, not when the access
                // callback fires. A request made in between therefore receives this answer.
                Gui.get().run(
                        () -> {
                            if (status == 0) {
                                if (bulkFirmwareListListener != null) {
                                    if (values != null) {
                                        bulkFirmwareListListener.onResponse(values);
                                    } else {
                                        bulkFirmwareListListener.onError(new Exception(
                                                "Received null FirmwareResponseBulk from access"
                                        ));
                                    }
                                    bulkFirmwareListListener = null;
                                } else {
                                    logger.error("No listener is attached");
                                }
                            } else {
                                // On a non-zero status the listener is not cleared.
                                if (bulkFirmwareListListener != null) {
                                    bulkFirmwareListListener.onError(new Exception(
                                            "CheckFirmwareUpdateListener returned callback with status = " + status
                                    ));
                                } else {
                                    logger.error("No listener is attached");
                                }
                            }
                        }
                );
            };

    /**
     * Mirrors the bulk callback for single-endpoint checks. It delivers one FirmwareResponseV2 to
     * firmwareListListener under the same status-0 and null rules.
     */
    private Access.CheckFirmwareUpdateListener checkFirmwareUpdateListener =
            (status, value) -> {
                logger.log("checkFirmwareUpdateListener >> status = " + status);
                Gui.get().run(
                        () -> {
                            if (status == 0) {
                                if (firmwareListListener != null) {
                                    if (value != null) {
                                        firmwareListListener.onResponse(value);
                                    } else {
                                        firmwareListListener.onError(new Exception(
                                                "Received null FirmwareResponseBulk from access"
                                        ));
                                    }
                                    firmwareListListener = null;
                                } else {
                                    logger.error("No listener is attached");
                                }
                            } else {
                                // On a non-zero status the listener is not cleared.
                                if (firmwareListListener != null) {
                                    firmwareListListener.onError(new Exception(
                                            "CheckFirmwareUpdateListener returned callback with status = " + status
                                    ));
                                } else {
                                    logger.error("No listener is attached");
                                }
                            }
                        }
                );
    };
}
