/*
 * Callback contract for stream ends, keeping failures apart from deliberate user stops.
 */
package com.calredor.anyconnectsdk.streamv2.failure;

public interface StreamFailureListener {

    void onStreamFailed(StreamFailureType failureType);
    void onStreamStoppedByUser();
}
