/*
 * Delivers the outcome of a stream start to every subscribed StreamStartListener, with the
 * dispatch handed to Gui.get().run. Listeners live in one static set shared by all callers, added
 * and removed through subscribe and unsubscribe. A started stream produces onStreamStart.
 * Otherwise a non-null start-fail reason produces onStreamStartFail, and with no fail reason
 * onStreamStop is sent with the given stop reason, or NO_REASON when that is null too.
 */
package com.calredor.anyconnectsdk.stream;

import com.calredor.anyconnectsdk.stream.listeners.StreamStartListener;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.ConcurrentHashSet;
import com.smarter.ai.toolbox.Gui;

public class StreamStartController {

    private static final ConcurrentHashSet<StreamStartListener> listeners = new ConcurrentHashSet<>();

    public static void subscribe(StreamStartListener streamStartListener){
        listeners.add(streamStartListener);
    }

    public static void unsubscribe(StreamStartListener streamStartListener){
        listeners.remove(streamStartListener);
    }

    public static void publishStreamStartResult(final String streamId, final boolean isStarted,
                                                final Stream.StartStreamFailReason reason,
                                                final Stream.StreamStopReason streamStopReason){
        Gui.get().run(() -> {
            if(isStarted){
                for(StreamStartListener listener : listeners){
                    listener.onStreamStart(streamId);
                }
            } else {
                // isStarted is checked first and the fail reason before the stop reason, so
                // isStarted=true ignores both reasons, and a call with both reasons set reports
                // only the failure.
                if(reason == null){
                    if(streamStopReason == null) {
                        for (StreamStartListener listener : listeners) {
                            listener.onStreamStop(streamId, Stream.StreamStopReason.NO_REASON);
                        }
                    } else {
                        for (StreamStartListener listener : listeners) {
                            listener.onStreamStop(streamId, streamStopReason);
                        }
                    }
                } else {
                    for(StreamStartListener listener : listeners){
                        listener.onStreamStartFail(streamId, reason);
                    }
                }
            }
        });
    }
}
