/*
 * Hook called by ApiLifecycleController.finish on each subscribed API object.
 */
package com.calredor.anyconnectsdk.lifecycle;

public interface ApiLifecycleObserver {
    void onLifeFinished();
}
