/*
 * Holds one OnboardGraph for the whole process in a static field: createOnboardGraph builds it
 * from a presenter listener, and getOnboardGraph returns it or throws if creation has not happened
 * yet.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.di;

import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenPresenterListener;

public class OnboardInjector {

    private static OnboardGraph onboardGraph;

    public static OnboardGraph getOnboardGraph() {
        if (onboardGraph != null) {
            return onboardGraph;
        } else {
            throw new IllegalStateException("Onboard graph is not created yet. Consider calling createOnboardGraph() before this");
        }
    }

    public static void createOnboardGraph(CameraOnboardHalfScreenPresenterListener cameraOnboardHalfScreenPresenterListener) {
        // Later calls are ignored, so a second listener never replaces the one captured by the
        // first call.
        if (onboardGraph == null) {
            onboardGraph = DaggerOnboardGraph.builder()
                    .onboardModule(new OnboardModule(cameraOnboardHalfScreenPresenterListener))
                    .build();
        }
    }
}
