/*
 * Implements OnboardGraph by filling in the logger field of the half-screen activity and
 * presenter. The Builder collects a non-null OnboardModule, and build() checks that it was
 * supplied before passing it to the private constructor. Each inject overload routes to a private
 * helper that asks OnboardModule_ProvidesTaggedLoggerFactory for a logger from that module. The
 * module builds a new logger on every call, so the activity and the presenter never share one
 * logger instance.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.di;

import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenActivity;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenActivity_MembersInjector;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenPresenter;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenPresenter_MembersInjector;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerOnboardGraph implements OnboardGraph {
  /**
   * Kept for the life of the graph; every injection asks this same module for its logger.
   */
  private final OnboardModule onboardModule;

  private DaggerOnboardGraph(OnboardModule onboardModuleParam) {
    this.onboardModule = onboardModuleParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(CameraOnboardHalfScreenActivity target) {
    injectCameraOnboardHalfScreenActivity(target);
  }

  @Override
  public void inject(CameraOnboardHalfScreenPresenter target) {
    injectCameraOnboardHalfScreenPresenter(target);
  }

  private CameraOnboardHalfScreenActivity injectCameraOnboardHalfScreenActivity(
      CameraOnboardHalfScreenActivity instance) {
    // Calls the module through the static factory helper, which throws if the module returns null.
    CameraOnboardHalfScreenActivity_MembersInjector.injectLogger(instance, OnboardModule_ProvidesTaggedLoggerFactory.providesTaggedLogger(onboardModule));
    return instance;
  }

  private CameraOnboardHalfScreenPresenter injectCameraOnboardHalfScreenPresenter(
      CameraOnboardHalfScreenPresenter instance) {
    CameraOnboardHalfScreenPresenter_MembersInjector.injectLogger(instance, OnboardModule_ProvidesTaggedLoggerFactory.providesTaggedLogger(onboardModule));
    return instance;
  }

  public static final class Builder {
    private OnboardModule onboardModule;

    private Builder() {
    }

    public Builder onboardModule(OnboardModule onboardModule) {
      // Rejects null here, so a missing module fails at this call rather than later inside
      // build().
      this.onboardModule = Preconditions.checkNotNull(onboardModule);
      return this;
    }

    public OnboardGraph build() {
      // Throws if onboardModule() was never called; there is no default module because
      // OnboardModule can only be built with a listener argument.
      Preconditions.checkBuilderRequirement(onboardModule, OnboardModule.class);
      return new DaggerOnboardGraph(onboardModule);
    }
  }
}
