/*
 * Caches one MediaCodecDecoder per view key, built from an endpoint id and ssrc, and creates each
 * decoder the first time it is requested. Construction subscribes to the live view lifecycle and
 * attaches to stream events. At life end it detaches and releases every cached decoder. Stream
 * stop and source removal events release and evict the matching decoders, and the other stream
 * events are only logged.
 */
package com.calredor.sampleapp.live.stream;

import com.calredor.anyconnectsdk.stream.StreamListenerHook;
import com.calredor.anyconnectsdk.stream.decoder.MediaCodecDecoder;
import com.calredor.anyconnectsdk.stream.decoder.sync.LiveViewAsyncMediaCodecDecoder;
import com.calredor.anyconnectsdk.stream.listeners.StreamEventListener;
import com.calredor.anyconnectsdk.stream.util.ViewKeyGenerator;
import com.calredor.sampleapp.live.life.LiveViewLifeCycle;
import com.calredor.sampleapp.live.life.LiveViewLifeCycleObserver;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.TaggedLogger;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class MediaCodecDecoderRepository implements LiveViewLifeCycleObserver, StreamEventListener {

    private ConcurrentHashMap<String, MediaCodecDecoder> repo = new ConcurrentHashMap<>();
    private TaggedLogger logger = new TaggedLogger("MediaCodecDecoderRepository");

    public MediaCodecDecoderRepository() {
        LiveViewLifeCycle.subscribe(this);
        StreamListenerHook.attachStreamEventListener(this);
    }

    /**
     * Returns the cached decoder for the key, or creates a LiveViewAsyncMediaCodecDecoder and
     * stores it. If building the key or the decoder throws, nothing is cached and the exception
     * reaches the caller.
     */
    public MediaCodecDecoder getMediaCodecDecoder(String endpointId, int ssrc) throws IOException {
        String key = ViewKeyGenerator.getViewKey(endpointId, ssrc);
        MediaCodecDecoder mediaCodecDecoder = repo.get(key);
        if (mediaCodecDecoder == null) {
            mediaCodecDecoder = new LiveViewAsyncMediaCodecDecoder(endpointId, ssrc);
            repo.put(key, mediaCodecDecoder);
        }
        return mediaCodecDecoder;
    }

    @Override
    public void onLifeEnd() {
        StreamListenerHook
                .detachStreamEventListener(this);
        // Each cached decoder is released with onRemove before the cache is cleared.
        for (MediaCodecDecoder mediaCodecDecoder : repo.values()) {
            mediaCodecDecoder.onRemove();
        }
        repo.clear();
    }

    @Override
    public void onStreamPause(String endpointId) {
        logger.log("onStreamPause for endpointId >> " + endpointId);
    }

    @Override
    public void onStreamResume(String endpointId) {
        logger.log("onStreamResume for endpointId >> " + endpointId);
    }

    @Override
    public void onStreamStart(String endpointId) {
        logger.log("onStreamStart for endpointId >> " + endpointId);
    }

    @Override
    public void onStreamStartFail(String endpointId, Stream.StartStreamFailReason startStreamFailReason) {
        logger.log("onStreamStartFail for endpointId >> " + endpointId + " failReason >> " + startStreamFailReason);
    }

    @Override
    public void onStreamStop(String endpointId, Stream.StreamStopReason streamStopReason) {
        logger.log("onStreamStop for endpointId >> " + endpointId + " streamStopReason >> " + streamStopReason);
        // The stop event carries no ssrc, so only ssrc values 0 through 12 inclusive (13 keys) are
        // checked for this endpoint. For example, with decoders at ssrc 2 and 5 for endpoint "a",
        // both keys are found, released and removed, and the other 11 lookups return null.
        for (int i = 0; i <= 12; i++) {
            String key = ViewKeyGenerator.getViewKey(endpointId, i);
            MediaCodecDecoder mediaCodecDecoder = repo.get(key);
            if (mediaCodecDecoder != null) {
                mediaCodecDecoder.onRemove();
                repo.remove(key);
            }
        }
    }

    /**
     * Releases and evicts only the one decoder for this endpoint and ssrc. A key with no cached
     * decoder is ignored.
     */
    @Override
    public void onStreamSourceRemoved(String endpointId, int ssrc) {
        String key = ViewKeyGenerator.getViewKey(endpointId, ssrc);
        MediaCodecDecoder mediaCodecDecoder = repo.get(key);
        if (mediaCodecDecoder != null) {
            mediaCodecDecoder.onRemove();
            repo.remove(key);
        }
    }
}
