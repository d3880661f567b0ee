/*
 * Detects when the whole app moves between foreground and background by counting started
 * activities minus stopped ones. Each transition is reported through two abstract hooks.
 */
package com.calredor.anyconnectsdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.smarter.ai.toolbox.TaggedLogger;

abstract class ApplicationForegroundBackgroundStateObserver implements Application.ActivityLifecycleCallbacks {
    private TaggedLogger logger = new TaggedLogger("SdkApplicationLog");

    /**
     * A value of 0 means no activity is started; the step from 0 to 1 marks a return to the
     * foreground.
     */
    private int activeActivityCount = 0;
    /**
     * Set on every stop from the stopping activity, so a stop caused by a configuration change
     * such as rotation is not reported as background, and the matching restart is not reported as
     * foreground.
     */
    private boolean isActivityChangingConfigurations = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeActivityCount = activeActivityCount + 1;
        logger.log("onActivityStarted >> activeActivityCount = " + activeActivityCount);
        // With one activity, start 0→1 reports foreground and stop 1→0 reports background; a
        // second activity starting takes 1→2 and reports nothing.
        if (activeActivityCount == 1 && !isActivityChangingConfigurations) {
            onApplicationReturnedToForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeActivityCount = activeActivityCount - 1;
        logger.log("onActivityStopped >> activeActivityCount = " + activeActivityCount);
        isActivityChangingConfigurations = activity.isChangingConfigurations();
        if (activeActivityCount == 0 && !isActivityChangingConfigurations) {
            onApplicationPushedToBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    abstract void onApplicationPushedToBackground();

    abstract void onApplicationReturnedToForeground();
}
