/*
 * Relays app-wide events from CalreDorSdkApplication to the subscribed
 * ApplicationLifecycleObserver objects. Each broadcast walks the static list in subscription
 * order.
 */
package com.calredor.anyconnectsdk.lifecycle;

import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLifecycleController {
    /**
     * Observers are only ever added, so each stays subscribed for the life of the process.
     */
    private static List<ApplicationLifecycleObserver> observers = new ArrayList<>();
    private static final TaggedLogger logger = new TaggedLogger("SdkApplicationLog");

    public static void subscribe(ApplicationLifecycleObserver observer)
    {
        // An observer added after applicationCreated has run never receives onApplicationStarted.
        observers.add(observer);
        logger.log("ApplicationLifecycleController >> subscribe > " + observer.getObserverName() + " has subscribed");

    }

    /**
     * Package-private, so only classes in this package, such as CalreDorSdkApplication, can
     * trigger the broadcasts.
     */
    static void applicationCreated() {
        for (int i = 0; i < observers.size(); i++)
            observers.get(i).onApplicationStarted();

    }

    static void applicationMemoryTrimmed(TrimMemoryLevel trimMemoryLevel)
    {
        for (int i = 0; i < observers.size(); i++)
            observers.get(i).onApplicationMemoryBeingTrimmed(trimMemoryLevel);
    }

    static void applicationPushedToBackground() {
        for (int i = 0; i < observers.size(); i++)
            observers.get(i).onApplicationPushedToBackground();
    }

    static void applicationReturnedForeground() {
        for (int i = 0; i < observers.size(); i++)
            observers.get(i).onApplicationReturnedForeground();

    }
}
