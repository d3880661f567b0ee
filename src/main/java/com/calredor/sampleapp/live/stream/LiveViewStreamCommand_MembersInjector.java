/*
 * Dagger members injector that fills LiveViewStreamCommand's liveViewState field from a Provider.
 * Each injectMembers call asks the provider for a value, so whether instances share one state
 * depends on how that provider is scoped.
 */
package com.calredor.sampleapp.live.stream;

import com.calredor.sampleapp.live.life.LiveViewState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveViewStreamCommand_MembersInjector implements MembersInjector<LiveViewStreamCommand> {
    private final Provider<LiveViewState> liveViewStateProvider;

    public LiveViewStreamCommand_MembersInjector(Provider<LiveViewState> liveViewStateProvider) {
        this.liveViewStateProvider = liveViewStateProvider;
    }

    public static MembersInjector<LiveViewStreamCommand> create(Provider<LiveViewState> liveViewStateProvider) {
        return new LiveViewStreamCommand_MembersInjector(liveViewStateProvider);
    }

    @Override
    public void injectMembers(LiveViewStreamCommand instance) {
        injectLiveViewState(instance, liveViewStateProvider.get());
    }

    /**
     * Assigns the package-private field directly, which works because this class is in the same
     * package.
     */
    public static void injectLiveViewState(LiveViewStreamCommand instance, LiveViewState liveViewState) {
        instance.liveViewState = liveViewState;
    }
}
