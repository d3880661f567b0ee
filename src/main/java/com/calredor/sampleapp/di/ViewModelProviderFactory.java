/*
 * Creates any ViewModel class reflectively through its no-argument constructor, using one shared
 * factory across the injection graph.
 */
package com.calredor.sampleapp.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's general ViewModel factory, bound by ViewModelFactoryModule. It builds ViewModels that
 * take no constructor arguments; screens whose ViewModels need arguments have their own factories.
 */
@Singleton
public class ViewModelProviderFactory implements ViewModelProvider.Factory {

    @Inject
    public ViewModelProviderFactory() {
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // Needs an accessible no-argument constructor on a concrete class; otherwise the
            // reflective error is wrapped in a RuntimeException naming the class.
            return modelClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
