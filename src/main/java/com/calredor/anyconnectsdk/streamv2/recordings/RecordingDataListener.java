/*
 * Receives the outcome of one recording fetch: either the full accumulated list or the error that
 * ended it.
 */
package com.calredor.anyconnectsdk.streamv2.recordings;

import com.calredor.anyconnectsdk.rawapi.Recording;

import java.util.List;

public interface RecordingDataListener {

    void onRecordingListUpdated(String endpointId, List<Recording> recordingList);

    void onRecordingFetchFailed(String endpointId, Exception e);
}
