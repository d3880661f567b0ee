/*
 * Turns ImagerModule.providesUiState into a factory whose get() returns a new UiState, or throws
 * NullPointerException if the module yields null. create returns one factory instance kept in
 * InstanceHolder. The single UiState seen across the screen comes from the graph's caching
 * wrapper, not from this factory.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.uiManager.UiState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ImagerModule_ProvidesUiStateFactory implements Factory<UiState> {
    @Override
    public UiState get() {
        return providesUiState();
    }

    public static ImagerModule_ProvidesUiStateFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static UiState providesUiState() {
        return Preconditions.checkNotNull(ImagerModule.providesUiState(), "Cannot return null from a non-@Nullable @Provides method");
    }

    private static final class InstanceHolder {
        private static final ImagerModule_ProvidesUiStateFactory INSTANCE = new ImagerModule_ProvidesUiStateFactory();
    }
}
