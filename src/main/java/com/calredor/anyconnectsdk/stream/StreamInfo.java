/*
 * Per-endpoint record of stream timing, connection type and transition state, filled through
 * StreamInfoListener callbacks once attached via StreamListenerHook. Only a transition-state
 * update notifies the attached change listener.
 */
package com.calredor.anyconnectsdk.stream;

import android.util.Log;

import com.calredor.stream.Stream;

public class StreamInfo implements StreamInfoListener {
    private String endpointId;
    private StreamInfoChangeListener streamInfoChangeListener;
    private Stream.StreamTransitionState transitionState;
    private long startTime;
    private long endTime;
    private String connectionType;

    @Override
    public void updateStartTime(long startTime) {
        Log.d("StreamInfo", "updateStartTime > startTime = " + startTime);
        this.startTime = startTime;
    }

    @Override
    public void updateEndTime(long endTime) {
        Log.d("StreamInfo", "updateEndTime > endTime = " + endTime + ", this.startTime = " + this.startTime
                + ", connectionTime = " + (endTime - this.startTime));
        // Stores the duration, not the timestamp: with start 1000 and end 4000 this keeps 3000,
        // which is the value getConnectionTime also returns. If no start was recorded, start is 0
        // and the raw end time is kept.
        this.endTime = endTime - this.startTime;

    }

    @Override
    public void updateConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    @Override
    public void updateTransitionState(Stream.StreamTransitionState streamTransitionState) {
        this.transitionState = streamTransitionState;
        // The change callback runs synchronously, after the new state is stored, on whichever
        // thread delivered the update.
        if (streamInfoChangeListener != null) {
            streamInfoChangeListener.onStreamInfoChanged();
        }
    }

    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    public Stream.StreamTransitionState getTransitionState() {
        return transitionState;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public long getConnectionTime() {
        return endTime;
    }

    public interface StreamInfoChangeListener {
        void onStreamInfoChanged();
    }

    public void attachStreamChangeListener(StreamInfoChangeListener streamInfoChangeListener) {
        // Holds a single listener; attaching again replaces the previous one.
        this.streamInfoChangeListener = streamInfoChangeListener;
    }

    public StreamInfo(String endpointId) {
        this.endpointId = endpointId;
    }
}
