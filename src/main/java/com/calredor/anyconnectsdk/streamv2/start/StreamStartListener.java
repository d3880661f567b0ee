/*
 * Callback contract for one stream start attempt: success, or failure with its SDK failure type.
 */
package com.calredor.anyconnectsdk.streamv2.start;

import com.calredor.anyconnectsdk.streamv2.failure.StreamFailureType;

public interface StreamStartListener {

    void onStreamStart();
    void onStreamStartFail(StreamFailureType failureType);
}
