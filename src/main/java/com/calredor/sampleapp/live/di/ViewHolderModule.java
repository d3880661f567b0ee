/*
 * Supplies LongPressOption as a @Singleton binding, so every class injected through one
 * LiveViewGraph shares the same instance.
 */
package com.calredor.sampleapp.live.di;

import com.calredor.sampleapp.live.longpressoption.LongPressOption;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public abstract class ViewHolderModule {

    @Provides
    @Singleton
    public static LongPressOption providesLongPressOption() {
        return new LongPressOption();
    }
}
