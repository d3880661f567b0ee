/*
 * Supplies the two bindings the onboarding graph can draw on. One is a new logger tagged for
 * camera onboarding, made fresh on each request. The other is the presenter listener passed in
 * when the module was built.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.di;

import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenPresenterListener;
import com.smarter.ai.toolbox.TaggedLogger;

import dagger.Module;
import dagger.Provides;

@Module
public class OnboardModule {

    private CameraOnboardHalfScreenPresenterListener cameraOnboardHalfScreenPresenterListener;

    public OnboardModule(CameraOnboardHalfScreenPresenterListener cameraOnboardHalfScreenPresenterListener) {
        this.cameraOnboardHalfScreenPresenterListener = cameraOnboardHalfScreenPresenterListener;
    }

    @Provides
    public TaggedLogger providesTaggedLogger() {
        return new TaggedLogger("cameraOnboardLog");
    }

    @Provides
    public CameraOnboardHalfScreenPresenterListener providesCameraOnboardHalfScreenPresenterListener() {
        // Returns the constructor argument unchanged; a null listener makes the factory's null
        // check throw when this binding is requested.
        return cameraOnboardHalfScreenPresenterListener;
    }
}
