/*
 * Holds back stream starts until executePendingCalls is called. While queuing is on,
 * StreamHandle.startStream parks its listener here under its endpoint id. executePendingCalls then
 * turns queuing off and replays each held start through that endpoint's handle. reset turns
 * queuing back on for later starts.
 */
package com.calredor.anyconnectsdk.streamv2.core;

import com.calredor.anyconnectsdk.streamv2.start.StreamStartListener;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.concurrent.ConcurrentHashMap;

public class StreamCallController {

    private static final TaggedLogger logger = new TaggedLogger("StreamCallController");
    private static ConcurrentHashMap<String, StreamStartListener> callHolder = new ConcurrentHashMap<>();
    /**
     * Starts as true, so any start requested before the first executePendingCalls is held.
     */
    private static boolean needToQueueStreamCalls = true;

    public static void executePendingCalls() {
        logger.log("executePendingCalls");
        // Turned off before the replay, so the replayed startStream calls go ahead instead of
        // being held again.
        needToQueueStreamCalls = false;
        for (String endpointId : callHolder.keySet()) {
            logger.log("executePendingCalls >> endpointId = " + endpointId);
            StreamStartListener listener = callHolder.get(endpointId);
            if (listener != null) {
                StreamAdapter.get().getStreamHandle(endpointId).startStream(listener);
            }
        }
        callHolder.clear();
    }

    public static boolean isNeedToQueueStreamCalls() {
        return needToQueueStreamCalls;
    }

    public static void reset() {
        needToQueueStreamCalls = true;
    }

    public static void holdCall(String endpointId, StreamStartListener listener) {
        logger.log("holdCall >> endpointId = " + endpointId);
        // put replaces an earlier held listener for the same endpoint, so only the latest start is
        // replayed.
        callHolder.put(endpointId, listener);
    }

    public static void unHoldCall(String endpointId) {
        logger.log("unHoldCall >> endpointId = " + endpointId);
        callHolder.remove(endpointId);
    }
}
