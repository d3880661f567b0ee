/*
 * Base for decoders that receive encoded frames as a FrameAvailableListener and render them to a
 * Surface. Subclasses supply surface, resolution and listener handling. onRemove and
 * onSurfaceDestroyed do nothing unless overridden.
 */
package com.calredor.anyconnectsdk.stream.decoder;

import android.view.Surface;

import com.calredor.anyconnectsdk.stream.VideoResolutionListener;
import com.calredor.anyconnectsdk.stream.decoder.listeners.MediaCodecEventHandler;
import com.zaldator.sipcontact.FrameAvailableListener;

public abstract class MediaCodecDecoder implements FrameAvailableListener {

    public abstract void registerSurfaceListener(MediaCodecEventHandler.SurfaceListener surfaceListener);

    public void onRemove(){}

    public abstract void setSurface(Surface surface);

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setVideoResolutionListener(VideoResolutionListener resolutionListener);

    public void onSurfaceDestroyed(){}
}
