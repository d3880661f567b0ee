/*
 * Groups two callback interfaces: one asks its owner to clear a surface, the other reports a
 * source's video resolution and whether rendering should happen.
 */
package com.calredor.anyconnectsdk.stream.decoder.listeners;

public class MediaCodecEventHandler {
    public interface SurfaceListener {
        void onClearSurface();
    }

    public interface VideoStateChangeListener {
        void onReceivedVideoResolution(long endpointId, int sourceId, int width, int height);

        void onSetRenderFlag(boolean shouldRender);
    }
}
