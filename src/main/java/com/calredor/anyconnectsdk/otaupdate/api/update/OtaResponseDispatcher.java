/*
 * Static registry that routes OTA status messages to listeners attached per remote id. dispatch
 * accepts only messages whose type is the OTA status topic, looks up the listeners for the
 * message's remote id and, for each listener, parses the message text as JSON into an OtaResponse.
 * The response state picks the callback: UPDATE_* states go to the listener's update listener and
 * DOWNLOAD_* states go to its download listener. Progress states read the status field as an
 * integer percentage or count, and failure states map the status text to an OtaError. A missing
 * sub-listener is logged and that event is skipped.
 */
package com.calredor.anyconnectsdk.otaupdate.api.update;

import android.util.Log;

import com.calredor.access.MessageData;
import com.calredor.anyconnectsdk.otaupdate.data.OtaError;
import com.calredor.anyconnectsdk.otaupdate.data.OtaResponse;
import com.calredor.anyconnectsdk.otaupdate.listeners.OtaListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class OtaResponseDispatcher {

    static private final String TAG = "OtaResponseDispatcher";

    private static final String UPDATE_START = "UPDATE_START";
    private static final String UPDATE_IN_PROGRESS = "UPDATE_IN_PROGRESS";
    private static final String UPDATE_SUCCESS = "UPDATE_SUCCESS";
    private static final String UPDATE_FAILURE = "UPDATE_FAILURE";

    private static final String DOWNLOAD_START = "DOWNLOAD_START";
    private static final String DOWNLOAD_IN_PROGRESS = "DOWNLOAD_IN_PROGRESS";
    private static final String DOWNLOAD_SUCCESS = "DOWNLOAD_SUCCESS";
    private static final String DOWNLOAD_FAILURE = "DOWNLOAD_FAILURE";

    /**
     * Only fromJson is used here, so the serializeNulls setting affects no result of this class.
     */
    private static Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * Keyed by remote id. Each value is the list of listeners in the order they were attached.
     */
    private static ConcurrentHashMap<String, List<OtaListener>> otaListenerProviderMap = new ConcurrentHashMap<>();

    /**
     * Attach Ota Listener Provider
     */
    public static void attachOtaListenerProvider(String remoteId, OtaListener otaListener) {
        // An existing list is appended in place and a missing one is created. The put then stores
        // the list in both cases. The same listener attached twice is called twice per message.
        List<OtaListener> otaListeners = otaListenerProviderMap.get(remoteId);
        if (otaListeners != null) {
            otaListeners.add(otaListener);
        } else {
            otaListeners = new ArrayList<>();
            otaListeners.add(otaListener);
            Log.v(TAG, "otaListenerProviders is null. Creating a new one");
        }
        otaListenerProviderMap.put(remoteId, otaListeners);
    }

    /**
     * Dispatches an OTA status message to the listeners attached for its remote id
     */
    public static void dispatch(MessageData data) {
        // The accepted type string is the same text as the status topic that CameraOTAUpdateApi
        // subscribes to. Any other type is only logged.
        if ("com.calredor.event.ota.status".equals(data.getType())) {
            List<OtaListener> otaListeners = otaListenerProviderMap.get(data.getRemoteId());
            if (otaListeners != null) {
                // The message text is parsed again for each listener, so every listener receives
                // its own OtaResponse.
                for (int i = 0; i < otaListeners.size(); i++) {
                    dispatch(otaListeners.get(i), data);
                }
            } else {
                Log.e(TAG, "otaListenerProviders is null in OtaMessageReceiverCommand");
            }
        } else {
            Log.e(TAG, "Got wrong data for OtaMessageReceiverCommand");
        }
    }

    /**
     * Detach Ota Listener Provider
     */
    public static void detach(String remoteId) {
        // Removes every listener attached for the id at once; no single-listener removal is
        // offered.
        otaListenerProviderMap.remove(remoteId);
    }

    /**
     * Detach all Ota Listener Providers
     */
    public static void clear() {
        otaListenerProviderMap.clear();
    }

    private static void dispatch(OtaListener otaListener, MessageData data) {
        // The state string must equal one of the constants above exactly. An unknown state matches
        // no case and the message is dropped without a log.
        OtaResponse otaResponse = gson.fromJson(data.getText(), OtaResponse.class);
        switch (otaResponse.getState()) {
            case UPDATE_START:
                if (otaListener.getOtaUpdateListener() != null) {
                    otaListener.getOtaUpdateListener().onUpdateStart(
                        data.getRemoteId(), otaResponse.getCurrentVersion(), otaResponse.getDeployedVersion());
                } else {
                    Log.e(TAG, "UPDATE_START >> OtaUpdateListener is null");
                }
                break;
            case UPDATE_IN_PROGRESS:
                if (otaListener.getOtaUpdateListener() != null) {
                    otaListener.getOtaUpdateListener().onUpdateProgress(
                        data.getRemoteId(),
                        otaResponse.getCurrentVersion(),
                        otaResponse.getDeployedVersion(),
                        Integer.parseInt(otaResponse.getStatus()));
                } else {
                    Log.e(TAG, "UPDATE_IN_PROGRESS >> OtaUpdateListener is null");
                }
                break;
            case UPDATE_SUCCESS:
                if (otaListener.getOtaUpdateListener() != null) {
                    otaListener.getOtaUpdateListener().onUpdateSuccess(
                        data.getRemoteId(), otaResponse.getCurrentVersion(), otaResponse.getDeployedVersion());
                } else {
                    Log.e(TAG, "UPDATE_SUCCESS >> OtaUpdateListener is null");
                }
                break;
            case UPDATE_FAILURE:
                // Compared case-insensitively with the enum constant's name. So "IntegrityError"
                // or "integrityerror" yields IntegrityError, while any other status, such as
                // "timeout", falls back to GeneralError.
                if (OtaError.IntegrityError.name().equalsIgnoreCase(otaResponse.getStatus())) {
                    if (otaListener.getOtaUpdateListener() != null) {
                        otaListener.getOtaUpdateListener().onUpdateFail(
                            data.getRemoteId(),
                            otaResponse.getCurrentVersion(),
                            otaResponse.getDeployedVersion(),
                            OtaError.IntegrityError);
                    } else {
                        Log.e(TAG, "UPDATE_FAILURE >> INTEGRITY_ERROR >> OtaUpdateListener is null");
                    }
                } else {
                    if (otaListener.getOtaUpdateListener() != null) {
                        otaListener.getOtaUpdateListener().onUpdateFail(
                            data.getRemoteId(), otaResponse.getCurrentVersion(),
                            otaResponse.getDeployedVersion(), OtaError.GeneralError);
                    } else {
                        Log.e(TAG, "UPDATE_FAILURE >> GENERAL_ERROR >> OtaUpdateListener is null");
                    }
                }
                break;
            case DOWNLOAD_START:
                if (otaListener.getOtaDownloadListener() != null) {
                    otaListener.getOtaDownloadListener().onDownloadStart(
                        data.getRemoteId(), otaResponse.getCurrentVersion(), otaResponse.getDeployedVersion());
                } else {
                    Log.e(TAG, "DOWNLOAD_START >> OtaDownloadListener is null");
                }
                break;
            case DOWNLOAD_IN_PROGRESS:
                if (otaListener.getOtaDownloadListener() != null) {
                    otaListener.getOtaDownloadListener().onDownloadProgress(
                            data.getRemoteId(), otaResponse.getCurrentVersion(),
                            otaResponse.getDeployedVersion(), Integer.parseInt(otaResponse.getStatus()));
                } else {
                    Log.e(TAG, "DOWNLOAD_IN_PROGRESS >> OtaDownloadListener is null");
                }
                break;
            case DOWNLOAD_SUCCESS:
                if (otaListener.getOtaDownloadListener() != null) {
                    otaListener.getOtaDownloadListener().onDownloadSuccess(
                            data.getRemoteId(), otaResponse.getCurrentVersion(),
                            otaResponse.getDeployedVersion());
                } else {
                    Log.e(TAG, "DOWNLOAD_SUCCESS >> OtaDownloadListener is null");
                }
                break;
            case DOWNLOAD_FAILURE:
                // Same rule as update failures: only the InterruptedError name, in any letter
                // case, keeps its specific error, and every other status text becomes
                // GeneralError.
                if (OtaError.InterruptedError.name().equalsIgnoreCase(otaResponse.getStatus())) {
                    if (otaListener.getOtaDownloadListener() != null) {
                        otaListener.getOtaDownloadListener().onDownloadFail(data.getRemoteId(),
                                otaResponse.getCurrentVersion(), otaResponse.getDeployedVersion(),
                                OtaError.InterruptedError);
                    } else {
                        Log.e(TAG, "DOWNLOAD_FAILURE >> INTERRUPTED_ERROR >> OtaDownloadListener is null");
                    }
                } else {
                    if (otaListener.getOtaDownloadListener() != null) {
                        otaListener.getOtaDownloadListener().onDownloadFail(data.getRemoteId(),
                                otaResponse.getCurrentVersion(), otaResponse.getDeployedVersion(),
                                OtaError.GeneralError);
                    } else {
                        Log.e(TAG, "DOWNLOAD_FAILURE >> GENERAL_ERROR >> OtaDownloadListener is null");
                    }
                }
                break;
        }
    }
}
