/*
 * Declares the injection entry points for the half-screen onboarding screen, with OnboardModule as
 * its only module. DaggerOnboardGraph implements it, and OnboardInjector holds the single
 * instance.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.di;

import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenActivity;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenPresenter;

import dagger.Component;

@Component(modules = {OnboardModule.class})
public interface OnboardGraph {
    void inject(CameraOnboardHalfScreenActivity activity);
    void inject(CameraOnboardHalfScreenPresenter presenter);
}
