/*
 * Passes decoder video-state callbacks for one view on to a VideoResolutionChangeNotifyListener
 * that can be swapped at any time. getVideoStateChangeListener gives the SDK an adapter whose two
 * callbacks each post a task through Gui.get().run. That task reads the listener field when it
 * runs, forwards the call and logs with this object's viewKey, or logs an error if no listener is
 * attached. Because the field is read only inside the posted task,
 * attachVideoResolutionChangeNotifyListener works whether it is called before or after the adapter
 * is handed out.
 */
package com.calredor.sampleapp.stream.sdkbridge;

import com.calredor.anyconnectsdk.stream.VideoResolutionListener;
import com.calredor.anyconnectsdk.stream.decoder.listeners.MediaCodecEventHandler;
import com.calredor.anyconnectsdk.stream.util.ViewKeyGenerator;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

public class VideoResolutionListenerImpl implements VideoResolutionListener {
    private String           viewKey;
    private TaggedLogger     logger = new TaggedLogger("VideoResolutionListener");
    private VideoResolutionChangeNotifyListener listener;

    public VideoResolutionListenerImpl(String viewKey) {
        this.viewKey = viewKey;
    }

    @Override
    public MediaCodecEventHandler.VideoStateChangeListener getVideoStateChangeListener() {
        // Each call builds a new adapter, and every adapter shares this object's listener field.
        return new MediaCodecEventHandler.VideoStateChangeListener() {
            @Override
            public void onReceivedVideoResolution(long sourceId, int userId, int videoWidth, int videoHeight) {
                Gui.get().run(() -> {
                    if (listener != null) {
                        listener.onReceivedVideoResolution(sourceId, userId, videoWidth, videoHeight);
                        // This local viewKey hides the field: it is built from sourceId and userId
                        // - 1 and is used only in the log line, next to this view's own key.
                        String viewKey = ViewKeyGenerator.getViewKey(sourceId, userId - 1);
                        logger.log("onVideoResolutionChanged changed for view key >> " + VideoResolutionListenerImpl.this.viewKey + ", expectedViewKey >> " + viewKey);
                    } else {
                        logger.error("onVideoResolutionChanged listener null for view key >> " + VideoResolutionListenerImpl.this.viewKey);
                    }
                });
            }

            @Override
            public void onSetRenderFlag(boolean renderFlag) {
                Gui.get().run(() -> {
                    if (listener != null) {
                        listener.onSetRenderFlag(renderFlag);
                        logger.log("onSetRenderFlag called for view key >> " + VideoResolutionListenerImpl.this.viewKey);
                    } else {
                        logger.error("onSetRenderFlag listener null for view key >> " + VideoResolutionListenerImpl.this.viewKey);
                    }
                });
            }
        };
    }

    /**
     * Replaces any earlier listener; passing null makes later callbacks log an error instead of
     * forwarding.
     */
    public void attachVideoResolutionChangeNotifyListener(VideoResolutionChangeNotifyListener listener) {
        this.listener = listener;
    }

}
