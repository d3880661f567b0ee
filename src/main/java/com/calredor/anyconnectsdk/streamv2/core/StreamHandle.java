/*
 * Drives one endpoint's stream. startStream either defers to StreamCallController, answers at once
 * if the stream has already started, or, on a background executor, subscribes for start results,
 * asks the stream library for video and audio, and reports the outcome to the caller on the GUI
 * thread. The state changes on start results, on stopStream, and on notices from
 * InternalStreamFailureController. Failures are passed on to listeners added through
 * listenForStreamFailure.
 */
package com.calredor.anyconnectsdk.streamv2.core;

import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.stream.StreamApiPresenter;
import com.calredor.anyconnectsdk.streamv2.failure.InternalStreamFailureController;
import com.calredor.anyconnectsdk.streamv2.failure.StreamFailureListener;
import com.calredor.anyconnectsdk.streamv2.failure.StreamFailureType;
import com.calredor.anyconnectsdk.streamv2.start.InternalStreamStartController;
import com.calredor.anyconnectsdk.streamv2.start.StreamStartListener;
import com.calredor.anyconnectsdk.streamv2.util.StreamLibraryToStreamSdkStateConverter;
import com.calredor.anyconnectsdk.streamv2.util.StreamLogger;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.ConcurrentHashSet;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.Gui;

public class StreamHandle {

    /**
     * Every start requests both video and audio.
     */
    private static final Stream.MediaType[] mediaTypes = new Stream.MediaType[]{Stream.MediaType.VIDEO, Stream.MediaType.AUDIO};

    private ConcurrentHashSet<StreamFailureListener> streamFailureListeners;

    /**
     * Registered with InternalStreamFailureController in the constructor; it updates the state and
     * passes each failure on to the registered listeners.
     */
    private StreamFailureListener streamFailureListener = new StreamFailureListener() {
        @Override
        public void onStreamFailed(StreamFailureType streamFailureType) {
            setStreamState(StreamState.Failed);
            // Drops any held start, so a failed endpoint is not started when queued calls are
            // replayed.
            StreamCallController.unHoldCall(endpointId);
            Gui.get().run(() -> {
                for (StreamFailureListener listener : streamFailureListeners) {
                    listener.onStreamFailed(streamFailureType);
                }
            });
        }

        @Override
        public void onStreamStoppedByUser() {
            setStreamState(StreamState.Stopped);
        }
    };

    String endpointId;
    /**
     * Begins as None. It becomes Started on start success, Stopped on start failure, stopStream or
     * a user stop, and Failed on a stream failure.
     */
    private StreamState streamState;
    StreamLogger logger;

    StreamHandle(String endpointId) {
        streamFailureListeners = new ConcurrentHashSet<>();
        this.endpointId = endpointId;
        streamState = StreamState.None;
        InternalStreamFailureController.listen(endpointId, streamFailureListener);
        logger = new StreamLogger("StreamHandle", endpointId);
        logger.log("handle created");
    }

    public void startStream(StreamStartListener listener) {
        boolean isNeedToQueueStreamCalls = StreamCallController.isNeedToQueueStreamCalls();
        logger.log("startStream >> isNeedToQueueStreamCalls = " + isNeedToQueueStreamCalls);
        // StreamCallController.executePendingCalls replays held calls by calling this method again
        // once queuing is off.
        if (isNeedToQueueStreamCalls) {
            StreamCallController.holdCall(endpointId, listener);
            return;
        }

        logger.log("start");
        // A repeated start on a Started stream reports success without calling the library; every
        // other state goes through a fresh start.
        if (getStreamState() == StreamState.Started) {
            logger.log("start >> " + getStreamState());
            listener.onStreamStart();
            return;
        }

        Executor.ex(() -> {
            // Subscribed before the library call, so a result reported during that call still has
            // a receiver; each outcome unsubscribes itself.
            InternalStreamStartController.subscribe(endpointId, new StreamStartListener() {
                @Override
                public void onStreamStart() {
                    logger.log("onStreamStart");
                    InternalStreamStartController.unsubscribe(endpointId);
                    setStreamState(StreamState.Started);
                    Gui.get().run(() -> listener.onStreamStart());
                }

                @Override
                public void onStreamStartFail(StreamFailureType streamStartFailureReason) {
                    logger.log("onStreamStartFail >> streamStartFailureReason = " + streamStartFailureReason.name());
                    InternalStreamStartController.unsubscribe(endpointId);
                    setStreamState(StreamState.Stopped);
                    Gui.get().run(() -> listener.onStreamStartFail(streamStartFailureReason));
                }
            });

            Stream.StreamRet streamRet = CalreDorApi.get().getStream().startStream(endpointId, mediaTypes);

            StreamApiPresenter.get().onUpdateStreamInfo(endpointId, null, null, System.currentTimeMillis(), -1L);

            // A non-OK return is handled here: the subscription is dropped, the state is set to
            // Stopped, and the library result is converted to a StreamFailureType for the caller.
            if (streamRet != Stream.StreamRet.OK) {
                logger.log("stream ret not OK >> " + streamRet);
                InternalStreamStartController.unsubscribe(endpointId);
                setStreamState(StreamState.Stopped);
                Gui.get().run(() -> listener.onStreamStartFail(StreamLibraryToStreamSdkStateConverter.convert(streamRet)));
            }
        });
    }

    public void stopStream() {
        logger.log("stopStream");
        Executor.ex(() -> {
            // Drops any held start first, so a later replay does not restart a stream that was
            // stopped.
            StreamCallController.unHoldCall(endpointId);
            setStreamState(StreamState.Stopped);
            CalreDorApi.get().getStream().stopStream(endpointId);
        });
    }

    public void listenForStreamFailure(StreamFailureListener listener) {
        streamFailureListeners.add(listener);
    }

    final void setStreamState(StreamState streamState) {
        this.streamState = streamState;
    }

    public StreamState getStreamState() {
        return streamState;
    }

    public String getEndpointId() {
        return endpointId;
    }
}
