/*
 * Keeps a static list of API objects and, on finish(), tells each of them in subscription order
 * that the API lifecycle has ended.
 */
package com.calredor.anyconnectsdk.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class ApiLifecycleController {
    private static List<ApiLifecycleObserver> observers = new ArrayList<>();

    public static void subscribe(ApiLifecycleObserver observer)
    {
        observers.add(observer);
    }

    public static void finish() {
        for (int i = 0; i < observers.size(); i++)
            observers.get(i).onLifeFinished();
    }
}
