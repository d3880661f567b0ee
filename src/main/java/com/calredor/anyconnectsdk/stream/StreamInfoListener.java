/*
 * Callback contract through which StreamApiPresenter pushes an endpoint's timing, connection type
 * and transition state.
 */
package com.calredor.anyconnectsdk.stream;

import com.calredor.stream.Stream;

public interface StreamInfoListener {
    void updateStartTime(long startTime);

    void updateEndTime(long endTime);

    void updateConnectionType(String connectionType);

    void updateTransitionState(Stream.StreamTransitionState streamTransitionState);
}
