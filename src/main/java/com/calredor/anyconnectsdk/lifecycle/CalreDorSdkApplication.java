/*
 * Application base class that turns Android process and activity callbacks into SDK-wide
 * broadcasts through ApplicationLifecycleController. Activity starts and stops pass through the
 * counting observer, which reports foreground and background changes. onCreate and onTrimMemory
 * send the created and memory events directly.
 */
package com.calredor.anyconnectsdk.lifecycle;

import android.app.Application;

import com.smarter.ai.toolbox.TaggedLogger;

/**
 * a SDK user needs to extend his application from this to get some events listener for the entire application
 */

public class CalreDorSdkApplication extends Application {

    private TaggedLogger logger = new TaggedLogger("SdkApplicationLog");

    /**
     * Bridges the counting observer's foreground and background transitions to the controller's
     * broadcasts.
     */
    private ApplicationForegroundBackgroundStateObserver applicationForegroundBackgroundStateObserver
            = new ApplicationForegroundBackgroundStateObserver() {
        @Override
        void onApplicationPushedToBackground() {
            logger.log("onApplicationWentBackground");
            ApplicationLifecycleController.applicationPushedToBackground();
        }

        @Override
        void onApplicationReturnedToForeground() {
            logger.log("onApplicationCameForeground");
            ApplicationLifecycleController.applicationReturnedForeground();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        logger.log("onCreate");
        // Registered before the created broadcast, so every activity started from then on is
        // counted.
        registerActivityLifecycleCallbacks(applicationForegroundBackgroundStateObserver);
        ApplicationLifecycleController.applicationCreated();


    }

    @Override
    public void onTrimMemory(int level) {
        // Levels missing from the enum's map come back as Unknown, so observers always receive a
        // non-null value.
        com.calredor.anyconnectsdk.lifecycle.TrimMemoryLevel trimMemoryLevel =
                com.calredor.anyconnectsdk.lifecycle.TrimMemoryLevel.fromLevel(level);
        logger.log("onTrimMemory >> trimMemoryLevel = " + trimMemoryLevel + ", level = " + level);
        ApplicationLifecycleController.applicationMemoryTrimmed(trimMemoryLevel);
        super.onTrimMemory(level);
    }
}
