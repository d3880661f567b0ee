package com.calredor.anyconnectsdk.lifecycle;

/**
 * Only getObserverName has a default; the four events must be implemented.
 */
public interface ApplicationLifecycleObserver {

    default String getObserverName(){return "Default";}

    /**
     * called when the application is created
     */
    void onApplicationStarted();

    /**
     * called when the application is pushed to back ground
     */
    void onApplicationPushedToBackground();

    /**
     * called when the application has returned to the foreground
     */
    void onApplicationReturnedForeground();


    /**
     * called when the system trims the application's memory, with the level of the trim.
     * This is an event to fire up internal cleanup.
     * Keep this call to a very short operation. Do not hold up the app for this unless absolutely necessary
     */
    void onApplicationMemoryBeingTrimmed(TrimMemoryLevel level);


}
