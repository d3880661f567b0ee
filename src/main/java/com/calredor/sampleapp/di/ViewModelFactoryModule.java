/*
 * Binds ViewModelProvider.Factory to ViewModelProviderFactory, so any request for the factory
 * interface receives that implementation.
 */
package com.calredor.sampleapp.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.Binds;

@dagger.Module
public abstract class ViewModelFactoryModule {

    @Binds
    public abstract ViewModelProvider.Factory bindViewModelFactory(ViewModelProviderFactory viewModelProviderFactory);

}
