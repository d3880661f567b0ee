/*
 * Dagger component for app-wide, singleton-scoped bindings from ViewModelFactoryModule that fills
 * the injected fields of a ProfileActivity.
 */
package com.calredor.sampleapp.di;

import com.calredor.sampleapp.dashboard.profile.ProfileActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { ViewModelFactoryModule.class })
public interface ApplicationGraph {

     void inject(ProfileActivity profileActivity);
}
