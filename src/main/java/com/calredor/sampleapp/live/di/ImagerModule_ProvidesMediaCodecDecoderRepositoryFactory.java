/*
 * get() calls ImagerModule.providesMediaCodecDecoderRepository and rejects a null result with a
 * NullPointerException. Both get() and the static method produce a fresh repository each time.
 * create returns the single factory from InstanceHolder, which the JVM builds on first use. The
 * one repository shared by stream view holders exists only because the graph caches this factory's
 * first result.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.stream.MediaCodecDecoderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ImagerModule_ProvidesMediaCodecDecoderRepositoryFactory implements Factory<MediaCodecDecoderRepository> {
    @Override
    public MediaCodecDecoderRepository get() {
        return providesMediaCodecDecoderRepository();
    }

    public static ImagerModule_ProvidesMediaCodecDecoderRepositoryFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static MediaCodecDecoderRepository providesMediaCodecDecoderRepository() {
        return Preconditions.checkNotNull(ImagerModule.providesMediaCodecDecoderRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    private static final class InstanceHolder {
        private static final ImagerModule_ProvidesMediaCodecDecoderRepositoryFactory INSTANCE = new ImagerModule_ProvidesMediaCodecDecoderRepositoryFactory();
    }
}
