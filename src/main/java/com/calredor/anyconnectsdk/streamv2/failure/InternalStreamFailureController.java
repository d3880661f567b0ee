/*
 * Routes stream-stop events from the stream library to one listener per endpoint id, held in a
 * static map shared by the whole process; a later listen call for the same id replaces the earlier
 * listener. Events for ids with no listener are dropped.
 */
package com.calredor.anyconnectsdk.streamv2.failure;

import com.calredor.anyconnectsdk.streamv2.util.StreamLibraryToStreamSdkStateConverter;
import com.calredor.stream.Stream;

import java.util.concurrent.ConcurrentHashMap;

public class InternalStreamFailureController {

    private static ConcurrentHashMap<String, StreamFailureListener> listeners = new ConcurrentHashMap<>();

    public static void listen(String getStreamEndPointId, StreamFailureListener callback) {
        listeners.put(getStreamEndPointId, callback);
    }

    public static void publishStreamFailure(String endpointId, Stream.StreamStopReason reason) {
        StreamFailureListener listener = listeners.get(endpointId);
        if (listener != null) {
            // A user stop gets its own callback instead of being converted, so onStreamFailed
            // never receives StreamStoppedByUser from here.
            if (reason != Stream.StreamStopReason.STOPPED_BY_USER) {
                StreamFailureType failureType = StreamLibraryToStreamSdkStateConverter.convert(reason);
                listener.onStreamFailed(failureType);
            } else {
                listener.onStreamStoppedByUser();
            }
        }
    }
}
