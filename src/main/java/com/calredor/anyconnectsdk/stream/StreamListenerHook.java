/*
 * Static registry of listener collections that StreamApiPresenter reads when dispatching. Three
 * maps hold listener lists keyed by endpoint id, and three plain lists hold global event,
 * notification and exit listeners. The getters return the live collections, so the presenter
 * iterates the same lists that attach and detach modify. clear() empties the endpoint maps and the
 * global event list but leaves the notification and exit lists, unregisters the native
 * source-change callback and restores AI visibility.
 */
package com.calredor.anyconnectsdk.stream;

import android.util.Log;

import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.stream.listeners.StreamAiSpecificDataListener;
import com.calredor.anyconnectsdk.stream.listeners.StreamEventListener;
import com.zaldator.sipcontact.SipJniWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StreamListenerHook {
    /**
     * ConcurrentHashMap rejects null keys, so attaching or looking up with a null endpointId
     * throws NullPointerException.
     */
    private static Map<String, List<StreamEventListener>> streamEventListenerMap = new ConcurrentHashMap<>();
    private static Map<String, List<StreamInfoListener>> streamInfoListenerMap = new ConcurrentHashMap<>();
    private static Map<String, List<StreamAiSpecificDataListener>> streamAiSpecificDataListenerMap = new ConcurrentHashMap<>();
    /**
     * Plain ArrayLists allow duplicates: attaching the same listener twice makes it fire twice,
     * and one remove drops a single occurrence.
     */
    private static List<ResponseListener<StreamNotificationResponse>> notificationListeners = new ArrayList<>();
    private static List<ResponseListener<Boolean>> exitListeners = new ArrayList<>();
    private static List<StreamEventListener> streamEventListeners = new ArrayList<>();
    private static final String TAG = "StreamListenerHook";

    private StreamListenerHook() {
    }

    static Map<String, List<StreamEventListener>> getStreamEventListenerMap() {
        return streamEventListenerMap;
    }

    static Map<String, List<StreamInfoListener>> getStreamInfoListenerMap() {
        return streamInfoListenerMap;
    }

    static Map<String, List<StreamAiSpecificDataListener>> getStreamAiSpecificDataListenerMap() {
        return streamAiSpecificDataListenerMap;
    }

    static List<ResponseListener<StreamNotificationResponse>> getNotificationListeners() {
        return notificationListeners;
    }

    static List<ResponseListener<Boolean>> getExitListeners() {
        return exitListeners;
    }

    static List<StreamEventListener> getStreamEventListeners() {
        return streamEventListeners;
    }

    public static void attachExitListener(ResponseListener<Boolean> onExitListener) {
        exitListeners.add(onExitListener);
    }

    /**
     * Called by the presenter right after it notifies exit listeners.
     */
    static void detachExitListener() {
        exitListeners.clear();
    }

    /**
     * Reuses the endpoint's list or creates one, then puts it back; for an existing list the put
     * simply re-inserts the same list. This class removes info and AI-data listeners only through
     * clear().
     */
    public static void attachStreamInfoListener(String endpointId, StreamInfoListener streamInfoListener) {
        List<StreamInfoListener> streamInfoListeners = streamInfoListenerMap.get(endpointId);
        if (streamInfoListeners != null) {
            streamInfoListeners.add(streamInfoListener);
        } else {
            streamInfoListeners = new ArrayList<>();
            streamInfoListeners.add(streamInfoListener);
            Log.v(TAG, "streamInfoListeners is null. Creating a new one");
        }
        streamInfoListenerMap.put(endpointId, streamInfoListeners);

    }

    public static void attachStreamEventListener(String endpointId, StreamEventListener streamEventListener) {

        List<StreamEventListener> streamEventListeners = streamEventListenerMap.get(endpointId);
        if (streamEventListeners != null) {
            streamEventListeners.add(streamEventListener);
            Log.v(TAG, "added streamStateListener");
        } else {
            streamEventListeners = new ArrayList<>();
            streamEventListeners.add(streamEventListener);
            Log.v(TAG, "streamStateListeners is null. Creating a new one");
        }
        streamEventListenerMap.put(endpointId, streamEventListeners);
    }

    public static void detachStreamEventListener(String endpointId, StreamEventListener streamEventListener) {
        Log.v(TAG, "detaching streamStateListener >> " + endpointId);
        List<StreamEventListener> streamEventListeners = streamEventListenerMap.get(endpointId);
        if (streamEventListeners != null) {
            streamEventListeners.remove(streamEventListener);
            Log.v(TAG, "detaching streamStateListener");
        }
        // An emptied list is removed so the presenter finds no entry and logs, rather than looping
        // over an empty list.
        if (streamEventListeners == null || streamEventListeners.size() == 0)
            streamEventListenerMap.remove(endpointId);
    }

    /**
     * Global listeners receive start, start-failure, stop and source-removed events for every
     * endpoint.
     */
    public static void attachStreamEventListener(StreamEventListener streamEventListener) {
        streamEventListeners.add(streamEventListener);
    }

    public static void detachStreamEventListener(StreamEventListener streamEventListener) {
        streamEventListeners.remove(streamEventListener);
    }

    public static void attachNotificationListener(ResponseListener<StreamNotificationResponse> streamNotificationListener) {
        notificationListeners.add(streamNotificationListener);
    }

    public static void detachNotificationListener(ResponseListener<StreamNotificationResponse> streamNotificationListener) {
        notificationListeners.remove(streamNotificationListener);
    }

    public static void attachAiSpecificDataListener(String endpointId, StreamAiSpecificDataListener streamAiSpecificDataListener) {
        List<StreamAiSpecificDataListener> streamAiSpecificDataListeners = streamAiSpecificDataListenerMap.get(endpointId);
        if (streamAiSpecificDataListeners != null) {
            streamAiSpecificDataListeners.add(streamAiSpecificDataListener);
        } else {
            streamAiSpecificDataListeners = new ArrayList<>();
            streamAiSpecificDataListeners.add(streamAiSpecificDataListener);
            Log.v(TAG, "streamAiSpecificDataListeners is null. Creating a new one");
        }
        streamAiSpecificDataListenerMap.put(endpointId, streamAiSpecificDataListeners);
    }

    static void attachStreamSourceChangedListener() {
        // The callback's endpointId argument is used as a view key, so every native source change
        // blanks AI overlays for that key; type and isAudioOnly are ignored.
        SipJniWrapper.setOnStreamSourceChangeListener((endpointId, type, isAudioOnly) -> StreamApiPresenter.get().clearAiData(endpointId));
    }

    public static void clear() {
        SipJniWrapper.clearOnStreamSourceChangeListener();
        streamInfoListenerMap.clear();
        streamEventListenerMap.clear();
        streamAiSpecificDataListenerMap.clear();
        streamEventListeners.clear();
        // Visibility goes back to true, so AI data flows again after the next attachments.
        StreamApiPresenter.get().resetAiDataFlag();
    }
}
