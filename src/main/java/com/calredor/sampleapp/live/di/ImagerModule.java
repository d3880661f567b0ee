/*
 * Declares five @Singleton providers for the imager part of the live view, each building a fresh
 * object with its no-argument constructor; the graph caches each result once. The class is
 * abstract and every method is static, so it needs no instance, and the graph's Builder takes no
 * ImagerModule.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.calredor.sampleapp.live.imager.sourcing.ImagerHeightEstimator;
import com.calredor.sampleapp.live.stream.MediaCodecDecoderRepository;
import com.calredor.sampleapp.live.uiManager.UiState;
import com.calredor.sampleapp.live.util.AttributesHolderRepository;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public abstract class ImagerModule {
    @Provides
    @Singleton
    public static ImagerContainer providesImageContainer() {
        return new ImagerContainer();
    }

    @Provides
    @Singleton
    public static UiState providesUiState() {
        return new UiState();
    }

    @Provides
    @Singleton
    public static MediaCodecDecoderRepository providesMediaCodecDecoderRepository() {
        return new MediaCodecDecoderRepository();
    }

    @Provides
    @Singleton
    public static ImagerHeightEstimator providesItemHeightResolver() {
        return new ImagerHeightEstimator();
    }

    @Provides
    @Singleton
    public static AttributesHolderRepository providesAttributesHolderRepository() {
        return new AttributesHolderRepository();
    }
}
