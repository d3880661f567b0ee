/*
 * Supplies the live view's shared state, stream objects and logger, plus the Context given to its
 * constructor and a LayoutInflater built from that Context. The static @Singleton methods are
 * cached once per graph. context and layoutInflater are unscoped instance methods, so they need
 * this module passed to the graph's Builder and run anew on every request.
 */
package com.calredor.sampleapp.live.di;

import android.content.Context;
import android.view.LayoutInflater;

import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.stream.LiveViewStreamCommand;
import com.calredor.sampleapp.live.stream.statistics.StreamStatistics;
import com.calredor.sampleapp.live.util.StreamPulseController;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class LiveViewActivityModule {

    /**
     * Stored exactly as it was passed to the constructor, and returned unchanged by context() for
     * as long as this module lives.
     */
    private Context context;

    public LiveViewActivityModule(Context context) {
        this.context = context;
    }

    @Provides
    public Context context() { return context; }

    @Provides
    @Singleton
    public static LiveViewState providesLiveViewState() {
        return new LiveViewState();
    }

    @Provides
    @Singleton
    public static TaggedLogger providesTaggedLogger() {
        return new TaggedLogger("liveViewLog");
    }

    /**
     * Calls LayoutInflater.from with the stored context on every request; nothing caches the
     * result.
     */
    @Provides
    public LayoutInflater layoutInflater() {
        return LayoutInflater.from(context);
    }

    @Provides
    @Singleton
    public static StreamStatistics providesStreamStatistics() {
        return new StreamStatistics();
    }

    @Provides
    @Singleton
    public static LiveViewStreamCommand providesLiveViewStreamCommand() {
        return new LiveViewStreamCommand();
    }

    @Provides
    @Singleton
    public static StreamPulseController providesStreamPulseController() {
        return new StreamPulseController();
    }
}
