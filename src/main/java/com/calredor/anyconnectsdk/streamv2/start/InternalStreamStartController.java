/*
 * Delivers the outcome of a stream start to a listener registered per endpoint id in a static,
 * process-wide map. The stream side reports success or failure through publishStreamStartResult,
 * which picks the failure type from whichever reason is supplied; results for endpoints with no
 * subscriber are dropped.
 */
package com.calredor.anyconnectsdk.streamv2.start;

import com.calredor.anyconnectsdk.streamv2.failure.StreamFailureType;
import com.calredor.anyconnectsdk.streamv2.util.StreamLibraryToStreamSdkStateConverter;
import com.calredor.stream.Stream;

import java.util.concurrent.ConcurrentHashMap;

public class InternalStreamStartController {

    private static final ConcurrentHashMap<String, StreamStartListener> listeners = new ConcurrentHashMap<>();

    public static void subscribe(String endpointId, StreamStartListener callback) {
        listeners.put(endpointId, callback);
    }

    /**
     * Listeners stay registered until removed here; subscribing again for the same id replaces
     * rather than adds.
     */
    public static void unsubscribe(String endPointId) {
        listeners.remove(endPointId);
    }

    public static void publishStreamStartResult(String endpointId, boolean isSuccessStart,
                                                Stream.StartStreamFailReason startFailReason,
                                                Stream.StreamStopReason stopReason) {
        StreamStartListener listener = listeners.get(endpointId);
        if (listener == null) return;
        if (isSuccessStart) {
            listener.onStreamStart();
        } else {
            // A start-fail reason takes precedence over a stop reason; when both are null the
            // failure is reported as SdkIntegrityFail.
            if (startFailReason == null) {
                if (stopReason == null) {
                    listener.onStreamStartFail(StreamFailureType.SdkIntegrityFail);
                } else {
                    StreamFailureType failureType = StreamLibraryToStreamSdkStateConverter.convert(stopReason);
                    listener.onStreamStartFail(failureType);
                }
            } else {
                StreamFailureType failureType = StreamLibraryToStreamSdkStateConverter.convert(startFailReason);
                listener.onStreamStartFail(failureType);
            }
        }
    }
}
