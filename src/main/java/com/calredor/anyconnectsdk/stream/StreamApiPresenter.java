/*
 * Routes stream lifecycle callbacks (start, start failure, stop, pause, resume, connectivity
 * change, source removal) and per-stream AI data to the listeners registered in
 * StreamListenerHook. Global event listeners hear about every endpoint, while per-endpoint lists
 * hear only about their own endpoint. Event and AI-data callbacks are posted through
 * Gui.get().run, but info, notification and exit listeners are called directly on the caller's
 * thread. Four pieces of state are shared across calls: a visibility switch, a per-key AI enable
 * map, the last AI payload per endpoint and the last SSRC per endpoint. The lazily built singleton
 * subscribes to the lifecycle controller, and onLifeFinished drops it so the next get() starts
 * with empty state.
 */
package com.calredor.anyconnectsdk.stream;

import android.util.Log;

import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleController;
import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleObserver;
import com.calredor.anyconnectsdk.stream.ai.AiDataController;
import com.calredor.anyconnectsdk.stream.listeners.StreamAiSpecificDataListener;
import com.calredor.anyconnectsdk.stream.listeners.StreamEventListener;
import com.calredor.stream.Stream;
import com.zaldator.sipcontact.SipJniWrapper;
import com.smarter.ai.toolbox.Gui;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class StreamApiPresenter implements ApiLifecycleObserver {
    private final String TAG = "StreamApiPresenter";
    private static StreamApiPresenter streamApiPresenter;
    /**
     * Global gate checked by onReceivedVideoSpecificData; it starts true and resetAiDataFlag sets
     * it back to true.
     */
    private boolean isAiDataVisible = true;
    /**
     * Keyed by the same key that onUpdateVideoSpecificData receives, either a plain endpoint id or
     * a sub key such as id + "=1"; an absent entry and a false entry both block delivery.
     */
    private ConcurrentHashMap<String, Boolean> cameraAiDataEnableMap = new ConcurrentHashMap<>();
    /**
     * Last AI payload per endpoint id, read only to drop a second consecutive "[]".
     */
    private ConcurrentHashMap<String, String> lastReceivedAiDataMap = new ConcurrentHashMap<>();
    /**
     * Last SSRC whose data reached a view for each endpoint, so a switch to a new SSRC can blank
     * the view of the old one.
     */
    private ConcurrentHashMap<String, Integer> endpointVsSSRCMap = new ConcurrentHashMap<>();

    /**
     * Creates the instance on first use; after onLifeFinished nulls the field, the next call
     * builds a new instance with empty maps and subscribes it again.
     */
    public static StreamApiPresenter get() {
        if (streamApiPresenter == null) {
            synchronized (StreamApiPresenter.class) {
                if (streamApiPresenter == null) {
                    streamApiPresenter = new StreamApiPresenter();
                }
            }
        }
        return streamApiPresenter;
    }

    private StreamApiPresenter() {
        // Subscribing here is what lets onLifeFinished later reset the singleton.
        ApiLifecycleController.subscribe(this);
    }

    void clearReceivedAiDataMap(String endpointId) {
        lastReceivedAiDataMap.remove(endpointId);
    }

    void setAiDataVisibility(boolean isAiDataVisible) {
        this.isAiDataVisible = isAiDataVisible;
    }

    void enableAiData(String endpointId) {
        cameraAiDataEnableMap.put(endpointId, true);
    }

    void setAiDataFlag(String endpointId, boolean isAiDataEnable) {
        cameraAiDataEnableMap.put(endpointId, isAiDataEnable);
    }

    void clearSSRCForEndpointId(String endpointId) {
        endpointVsSSRCMap.remove(endpointId);
    }

    /**
     * Removes both the enable flag and the remembered payload for the key;
     * ConcurrentHashMap.remove throws NullPointerException on a null key, which is caught and
     * logged here.
     */
    void clearAiDataFlag(String endpointId) {
        try {
            cameraAiDataEnableMap.remove(endpointId);
            lastReceivedAiDataMap.remove(endpointId);
        } catch (Exception e) {
            Log.e(TAG, "clearAiDataFlag: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    void resetAiDataFlag() {
        isAiDataVisible = true;
    }

    /**
     * Sends an empty array with timestamp 0 through the normal gates, so listeners of that view
     * clear their overlay only if the key is still enabled in cameraAiDataEnableMap.
     */
    void clearAiData(String viewKey) {
        onUpdateVideoSpecificData(viewKey, 0, "[]");
    }

    private void dispatchOnStreamStartResponse(String endpointId) {
        // The list is fetched from the hook on each pass, so the loop bound and the element read
        // both use the live list.
        for (int i = 0; i < StreamListenerHook.getStreamEventListeners().size(); i++) {
            StreamEventListener streamEventListener = StreamListenerHook.getStreamEventListeners().get(i);
            if (streamEventListener != null) {
                Gui.get().run(() -> streamEventListener.onStreamStart(endpointId));
            }
        }
    }

    /**
     * Order matters: info listeners are updated first, then global event listeners, then
     * per-endpoint listeners, and finally notification listeners get a START response.
     */
    void onStreamStart(String endpointId, String connectionType) {
        // Start time is passed as -1 so updateStartTime is skipped; the current time goes in as
        // end time, which StreamInfo stores as that time minus its recorded start.
        onUpdateStreamInfo(endpointId, null, connectionType,
                -1, System.currentTimeMillis());
        dispatchOnStreamStartResponse(endpointId);
        List<StreamEventListener> streamEventListeners = StreamListenerHook.getStreamEventListenerMap().get(endpointId);
        if (streamEventListeners != null) {
            for (int i = 0; i < streamEventListeners.size(); i++) {
                StreamEventListener streamEventListener = null;
                try {
                    // If get throws, for example because the list shrank after size was read, the
                    // listener stays null and the else branch logs instead of ending the loop.
                    streamEventListener = streamEventListeners.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (streamEventListener != null) {
                    final StreamEventListener finalStreamEventListener = streamEventListener;
                    Gui.get().run(() -> finalStreamEventListener.onStreamStart(endpointId));
                    Log.v(TAG, "onStreamStart called for endpointId >> " + endpointId);
                } else {
                    Log.v(TAG, "onStreamStart StreamStateListener strongReference is null for endpointId >> " + endpointId);
                }
            }
        } else {
            Log.v(TAG, "onStreamStart streamStateListeners is null for endpointId >> " + endpointId);
        }
        // Notification listeners receive START with status true.
        showNotification(endpointId);
    }

    /**
     * Only acts on failure; a true status does nothing here.
     */
    void onStreamStartResponse(String endpointId, Stream.StartStreamFailReason reason, boolean status) {
        if (!status) {
            // Stop is dispatched with NO_REASON and status true, so per-endpoint listeners get
            // onStreamStop and the notification is hidden before the global listeners receive
            // onStreamStartFail.
            onStreamStopByUser(endpointId, Stream.StreamStopReason.NO_REASON, true);
            dispatchStreamStartFailResponse(endpointId, reason);
            // Failure also restores AI visibility to true.
            StreamApiPresenter.get().resetAiDataFlag();
        }
    }

    private void dispatchStreamStartFailResponse(String endpointId, Stream.StartStreamFailReason reason) {
        for (int i = 0; i < StreamListenerHook.getStreamEventListeners().size(); i++) {
            StreamEventListener streamEventListener = StreamListenerHook.getStreamEventListeners().get(i);
            if (streamEventListener != null) {
                Gui.get().run(() -> streamEventListener.onStreamStartFail(endpointId, reason));
            }
        }
    }

    /**
     * Called synchronously on the caller's thread, not through Gui, with one START response per
     * listener.
     */
    private void showNotification(String endpointId) {
        for (ResponseListener<StreamNotificationResponse> streamNotificationListener : StreamListenerHook.getNotificationListeners()) {
            streamNotificationListener.onResponse(new StreamNotificationResponse(StreamNotificationResponse.StreamState.START, endpointId, true));
        }
    }

    /**
     * Each notification listener gets a STOP response carrying the given status.
     */
    void hideNotification(String endpointId, boolean status) {
        for (ResponseListener<StreamNotificationResponse> streamNotificationListener : StreamListenerHook.getNotificationListeners()) {
            streamNotificationListener.onResponse(new StreamNotificationResponse(StreamNotificationResponse.StreamState.STOP, endpointId, status));
        }
    }

    private void dispatchOnStreamStopResponse(String endpointId, Stream.StreamStopReason reason) {
        for (int i = 0; i < StreamListenerHook.getStreamEventListeners().size(); i++) {
            StreamEventListener streamEventListener = StreamListenerHook.getStreamEventListeners().get(i);
            if (streamEventListener != null) {
                Gui.get().run(() -> streamEventListener.onStreamStop(endpointId, reason));
            }
        }
    }

    /**
     * Unlike onStreamStopByUser, this path first clears AI state for the endpoint and finishes by
     * stopping the native session.
     */
    void onStreamStopBySdk(String endpointId, Stream.StreamStopReason reason, boolean status) {
        clearAiDataFlag(endpointId);
        // The sub keys id + "=1" and id + "=2" are separate from the id entry removed just above,
        // so these clears reach listeners only if those sub keys are still enabled.
        clearAiData(endpointId + "=1");
        clearAiData(endpointId + "=2");
        // Global listeners are told about the stop regardless of status; the per-endpoint
        // listeners below are told only when status is true.
        dispatchOnStreamStopResponse(endpointId, reason);
        List<StreamEventListener> streamEventListeners = StreamListenerHook.getStreamEventListenerMap().get(endpointId);
        if (streamEventListeners != null) {
            for (int i = 0; i < streamEventListeners.size(); i++) {
                StreamEventListener streamEventListener = null;
                try {
                    streamEventListener = streamEventListeners.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With a false status each listener is skipped and only a log line is written per
                // entry.
                if (status) {
                    if (streamEventListener != null) {
                        final StreamEventListener finalStreamEventListener = streamEventListener;
                        Gui.get().run(() -> finalStreamEventListener.onStreamStop(endpointId, reason));
                        Log.v(TAG, "onStreamStop called for endpointId >> " + endpointId);
                    } else {
                        Log.v(TAG, "onStreamStop StreamStateListener is null for endpointId >> " + endpointId);
                    }
                } else {
                    Log.v(TAG, "onStreamStop failed for false status for endpointId >> " + endpointId);
                }
            }
        } else {
            Log.v(TAG, "onStreamStop streamStateListeners is null for endpointId >> " + endpointId);
        }
        hideNotification(endpointId, status);
        // endpointId must be numeric, e.g. "12345" becomes 12345L; a non-numeric id throws
        // NumberFormatException here, after every listener has already been notified.
        SipJniWrapper.JStop((Long.parseLong(endpointId)));
    }

    /**
     * Same dispatch as onStreamStopBySdk, but AI state is left untouched and the native session is
     * not stopped.
     */
    void onStreamStopByUser(String endpointId, Stream.StreamStopReason reason, boolean status) {
        dispatchOnStreamStopResponse(endpointId, reason);
        List<StreamEventListener> streamEventListeners = StreamListenerHook.getStreamEventListenerMap().get(endpointId);
        if (streamEventListeners != null) {
            for (int i = 0; i < streamEventListeners.size(); i++) {
                StreamEventListener streamEventListener = null;
                try {
                    streamEventListener = streamEventListeners.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (status) {
                    if (streamEventListener != null) {
                        final StreamEventListener finalStreamEventListener = streamEventListener;
                        Gui.get().run(() -> finalStreamEventListener.onStreamStop(endpointId, reason));
                        Log.v(TAG, "onStreamStopResponse called for endpointId >> " + endpointId);
                    } else {
                        Log.v(TAG, "onStreamStopResponse StreamStateListener is null for endpointId >> " + endpointId);
                    }
                } else {
                    Log.v(TAG, "onStreamStopResponse failed for false status for endpointId >> " + endpointId);
                }
            }
        } else {
            Log.v(TAG, "onStreamStopResponse streamStateListeners is null for endpointId >> " + endpointId);
        }
        hideNotification(endpointId, status);
    }

    /**
     * Only per-endpoint listeners are told about a pause; status 1 posts onStreamPause, and any
     * other value only logs once per listener entry.
     */
    void onStreamPause(String endpointId, int status) {
        List<StreamEventListener> streamEventListeners = StreamListenerHook.getStreamEventListenerMap().get(endpointId);
        if (streamEventListeners != null) {
            for (int i = 0; i < streamEventListeners.size(); i++) {
                if (status == 1) {
                    StreamEventListener streamEventListener = null;
                    try {
                        streamEventListener = streamEventListeners.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (streamEventListener != null) {
                        final StreamEventListener finalStreamEventListener = streamEventListener;
                        Gui.get().run(() -> finalStreamEventListener.onStreamPause(endpointId));
                        Log.v(TAG, "onStreamPauseResponse called for endpointId >> " + endpointId);
                    } else {
                        Log.v(TAG, "onStreamPauseResponse streamStateListener is null for endpointId >> " + endpointId);
                    }
                } else {
                    Log.v(TAG, "onStreamPauseResponse failed for false status for endpointId >> " + endpointId);
                }
            }
        } else {
            Log.v(TAG, "onStreamPauseResponse streamStateListeners is null for endpointId >> " + endpointId);
        }
    }

    /**
     * Mirrors onStreamPause: status 1 posts onStreamResume to the endpoint's listeners, and global
     * listeners are not told.
     */
    void onStreamResume(String endpointId, int status) {
        List<StreamEventListener> streamEventListeners = StreamListenerHook.getStreamEventListenerMap().get(endpointId);
        if (streamEventListeners != null) {
            for (int i = 0; i < streamEventListeners.size(); i++) {
                if (status == 1) {
                    StreamEventListener streamEventListener = null;
                    try {
                        streamEventListener = streamEventListeners.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (streamEventListener != null) {
                        final StreamEventListener finalStreamEventListener = streamEventListener;
                        Gui.get().run(() -> finalStreamEventListener.onStreamResume(endpointId));
                        Log.v(TAG, "onStreamResumeResponse called for endpointId >> " + endpointId);
                    } else {
                        Log.v(TAG, "onStreamResumeResponse streamStateListener is null for endpointId >> " + endpointId);
                    }
                } else {
                    Log.v(TAG, "onStreamResumeResponse failed for false status for endpointId >> " + endpointId);
                }
            }
        } else {
            Log.v(TAG, "onStreamResumeResponse streamStateListeners is null for endpointId >> " + endpointId);
        }
    }

    /**
     * @param endpointId : either primary or sub endpointId
     */
    private void onUpdateVideoSpecificData(String endpointId, long streamTimestamp, String videoSpecificData) {
        // Three gates must pass: an enable entry must exist, it must be true, and a listener list
        // must be registered for the key. For example, key "42=1" enabled with two listeners
        // yields two posted updates.
        Boolean isVideoSpecificDataEnabled = cameraAiDataEnableMap.get(endpointId);
        if (isVideoSpecificDataEnabled != null) {
            if (isVideoSpecificDataEnabled) {
                List<StreamAiSpecificDataListener> streamAiSpecificDataListeners = StreamListenerHook.getStreamAiSpecificDataListenerMap()
                        .get(endpointId);
                if (streamAiSpecificDataListeners != null) {
                    for (int i = 0; i < streamAiSpecificDataListeners.size(); i++) {
                        StreamAiSpecificDataListener streamAiSpecificDataListener = null;
                        try {
                            streamAiSpecificDataListener = streamAiSpecificDataListeners.get(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (streamAiSpecificDataListener != null) {
                            Log.v(TAG, "onUpdateVideoSpecificData got data >> " + endpointId + " >> " + videoSpecificData);
                            final StreamAiSpecificDataListener finalStreamAiSdkSpecificDataListener = streamAiSpecificDataListener;
                            // Delivery is posted through Gui, so listeners see the data after this
                            // method returns.
                            Gui.get().run(() -> finalStreamAiSdkSpecificDataListener.updateAiSpecificData(endpointId, streamTimestamp, videoSpecificData));
                        } else {
                            Log.v(TAG, "onUpdateVideoSpecificData StreamAiSpecificDataListener is null");
                        }
                    }
                } else {
                    Log.v(TAG, "onUpdateVideoSpecificData streamAiSpecificDataListeners is null");
                }
            } else {
                Log.v(TAG, "onUpdateVideoSpecificData isVideoSpecificDataEnabled is false for >> " + endpointId);
            }
        } else {
            Log.v(TAG, "onUpdateVideoSpecificData isVideoSpecificDataEnabled is null for >> " + endpointId);
        }
    }

    void onStreamConnectivityChange(String endpointId, Stream.StreamTransitionState streamTransitionState, String connectionType) {
        // Times are passed as -1, so only the connection type and the transition state reach the
        // info listeners.
        onUpdateStreamInfo(endpointId, streamTransitionState, connectionType, -1, -1);
    }

    /**
     * Uses -1 for a time and null for a state or type to mean "no update". Listeners are called
     * directly in the order start, connection type, transition, end. Because StreamInfo fires its
     * change callback inside updateTransitionState, an end time passed in the same call is not yet
     * stored when that callback runs.
     */
    public void onUpdateStreamInfo(String endpointId, Stream.StreamTransitionState streamTransitionState,
                                   String connectionType, long startTime, long endTime) {
        List<StreamInfoListener> streamInfoListeners = StreamListenerHook.getStreamInfoListenerMap().get(endpointId);
        if (streamInfoListeners != null) {
            for (int i = 0; i < streamInfoListeners.size(); i++) {
                StreamInfoListener streamInfoListener = null;
                try {
                    streamInfoListener = streamInfoListeners.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (streamInfoListener != null) {
                    if (startTime != -1) {
                        streamInfoListener.updateStartTime(startTime);
                    }
                    if (connectionType != null) {
                        streamInfoListener.updateConnectionType(connectionType);
                    }
                    if (streamTransitionState != null) {
                        streamInfoListener.updateTransitionState(streamTransitionState);
                    }
                    if (endTime != -1) {
                        streamInfoListener.updateEndTime(endTime);
                    }
                } else {
                    Log.v(TAG, "onUpdateStreamInfo StreamInfoListener is null");
                }
            }
        } else {
            Log.v(TAG, "onUpdateStreamInfo onStreamStartResponse streamInfoListeners is null");
        }
    }

    /**
     * An SSRC equal to this value sends data straight to the key endpointId + "=1", bypassing view
     * lookup and SSRC tracking.
     */
    private static final int DEFAULT_SSRC_FOR_OLD_CAMERA = 1234999999;

    void onReceivedVideoSpecificData(String endpointId, int ssrc, long streamTimestamp, String videoSpecificData) {
        // AiDataController is fed before the visibility and session gates, so it still receives
        // data while display is hidden.
        AiDataController.publishAiData(endpointId, ssrc, streamTimestamp, videoSpecificData);
        //Ai data is not visible so return without sending AI data to application
        if (!get().isAiDataVisible() || !SipJniWrapper.isStreamSessionActive) {
            return;
        }
        // Consecutive empty arrays are collapsed: for "[]", "[]", "[{...}]" the first and third
        // pass and the second is dropped. Any non-duplicate payload is remembered before routing,
        // even if no view is later found.
        String oldAiData = lastReceivedAiDataMap.get(endpointId);
        Log.v("lastAiData", "" + oldAiData);
        //If old data is empty array and current AI data is also empty array then discard current data
        if (oldAiData != null && oldAiData.equals("[]") && videoSpecificData.equals("[]")) {
            Log.v(TAG, "Empty AI data for endpoint >> " + endpointId);
            return;
        } else {
            lastReceivedAiDataMap.put(endpointId, videoSpecificData);
        }

        String viewId = SipJniWrapper.getViewKeyFromSSRC(endpointId, ssrc);
        if (ssrc == DEFAULT_SSRC_FOR_OLD_CAMERA) { //Handling old camera here
            get().onUpdateVideoSpecificData(endpointId + "=1", streamTimestamp, videoSpecificData);
            return;
        }

        if (viewId != null) {
            // The Integer is unboxed for the comparison, so SSRCs are compared by value. For
            // example, with 100 stored and 200 arriving, the view of 100 is sent "[]", 200 is
            // stored, and the new data goes to the view of 200.
            Integer ssrcOfEndpoint = endpointVsSSRCMap.get(endpointId);
            //When a different ssrc arrives for the same endpointId, the AI data of the previous view is cleared
            if (ssrcOfEndpoint == null || ssrcOfEndpoint == ssrc) {
                //handle case when ssrcOfEndpoint is null and when ssrc is same as ssrcOfEndpoint
                endpointVsSSRCMap.put(endpointId, ssrc);
            } else {
                //different ssrc received for same endpointId
                String viewKeyToClear = SipJniWrapper.getViewKeyFromSSRC(endpointId, ssrcOfEndpoint);
                // If the old SSRC no longer maps to a view, nothing is cleared, but the mapping is
                // still replaced with the new SSRC.
                if (viewKeyToClear != null) {
                    endpointVsSSRCMap.remove(endpointId);
                    get().onUpdateVideoSpecificData(viewKeyToClear, 0, "[]");
                }
                //publish data with new ssrc
                endpointVsSSRCMap.put(endpointId, ssrc);
            }
            get().onUpdateVideoSpecificData(viewId, streamTimestamp, videoSpecificData);
        } else {
            // With no view key the payload is dropped, though lastReceivedAiDataMap already holds
            // it.
            Log.v(TAG, "ViewKey not found for endpointId >> " + endpointId + " SSRC >> " + ssrc);
        }
    }

    private void dispatchExitResponse() {
        for (int i = 0; i < StreamListenerHook.getExitListeners().size(); i++) {
            ResponseListener<Boolean> onExitListener = StreamListenerHook.getExitListeners().get(i);
            if (onExitListener != null) {
                // Exit listeners are called synchronously with true.
                onExitListener.onResponse(true);
            }
        }
    }

    /**
     * Clearing right after dispatch makes each registered exit listener fire once per
     * registration.
     */
    void onStop() {
        dispatchExitResponse();
        StreamListenerHook.detachExitListener();
    }

    boolean isAiDataVisible() {
        return isAiDataVisible;
    }

    @Override
    public void onLifeFinished() {
        // Only the static reference is dropped; this instance and its maps are discarded with it,
        // and the next get() builds a fresh one.
        streamApiPresenter = null;
    }

    public void onStreamSourceRemoved(String endpointId, int type) {
        for (int i = 0; i < StreamListenerHook.getStreamEventListeners().size(); i++) {
            StreamEventListener streamEventListener = StreamListenerHook.getStreamEventListeners().get(i);
            if (streamEventListener != null) {
                // The type is shifted down by one before delivery, so a type of 2 reaches
                // listeners as 1; only global listeners receive this event.
                Gui.get().run(() -> streamEventListener.onStreamSourceRemoved(endpointId, (type - 1)));
            }
        }
    }
}
