/*
 * Starts, stops, pauses and resumes live streams, either for one endpoint id or for every id held
 * in the injected LiveViewState. Start and stop get a per-endpoint handle from StreamAdapter, and
 * each start passes this object as its start listener. Pause and resume instead post a single SDK
 * command that carries all ids as an array.
 */
package com.calredor.sampleapp.live.stream;

import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.anyconnectsdk.streamv2.core.StreamAdapter;
import com.calredor.anyconnectsdk.streamv2.failure.StreamFailureType;
import com.calredor.anyconnectsdk.streamv2.start.StreamStartListener;
import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.utils.ListToArray;

import javax.inject.Inject;

public class LiveViewStreamCommand implements StreamStartListener {

    @Inject
    LiveViewState liveViewState;

    /**
     * Injection runs in the constructor, so liveViewState is set before any of the all-endpoint
     * methods can read it.
     */
    public LiveViewStreamCommand() {
        LiveViewInjector
                .get()
                .getLiveViewGraph()
                .inject(this);
    }

    public void start(String endpointId) {
        StreamAdapter.get()
                .getStreamHandle(endpointId)
                .startStream(this);
    }

    public void start() {
        for (String endpointId : liveViewState.getEndpointIds()) {
            StreamAdapter.get()
                    .getStreamHandle(endpointId)
                    .startStream(this);
        }
    }

    public void stop(String endpointId) {
        StreamAdapter.get()
                .getStreamHandle(endpointId)
                .stopStream();
    }

    public void stop() {
        // The id list is read from liveViewState again for the size check and again for each
        // element.
        for (int i = 0; i < liveViewState.getEndpointIds().size(); i++) {
            String endpointId = liveViewState.getEndpointIds().get(i);
            StreamAdapter.get()
                    .getStreamHandle(endpointId)
                    .stopStream();
        }
    }

    public void resume() {
        StreamApi.ResumeCommand
                .post(ListToArray.get(liveViewState.getEndpointIds()));
    }

    public void pause() {
        StreamApi
                .PauseCommand
                .post(ListToArray.get(liveViewState.getEndpointIds()));
    }

    /**
     * Start results for each stream started through this object arrive here but are not acted on.
     */
    @Override
    public void onStreamStart() {
        //onstartstream success
    }

    @Override
    public void onStreamStartFail(StreamFailureType streamFailureType) {
        //onstartstream fail
    }
}
