/*
 * Subclasses call register() with a Context and implement the four onLife* hooks; the component
 * keeps at most one owner activity and listens to application-wide callbacks, acting only on
 * events that come from that owner.
 */
package com.calredor.pairing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of SDK components that need a Context for as long as its owner lives. Registered with an
 * Activity, the component follows that activity's resume, pause and destroy; registered with any
 * other Context, it is created at once and never destroyed.
 */
public abstract class LifecycleAwareContextUserSdkComponent {

    private Activity owner;

    /**
     * Application callbacks fire for every activity in the app, so each handler compares identity
     * with owner and ignores the rest.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // register() never calls onLifeResume, so for an activity that is already
                    // resumed the first onLifeResume comes only with its next resume.
                    if (activity == owner) onLifeResume();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (activity == owner) onLifePaused();
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity == owner) {
                        // Unregisters and clears owner before onLifeDestroy, so a register() made
                        // from that hook starts fresh and does not destroy the component a second
                        // time.
                        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                        owner = null;
                        onLifeDestroy();
                    }
                }
            };

    /**
     * Calls onLifeCreated at once. A component registered again with another activity is first
     * destroyed for the old one.
     */
    protected void register(Context context) {
        // Also runs when the same activity is registered again, which gives onLifeDestroy then
        // onLifeCreated and avoids registering the callbacks twice.
        if (owner != null) {
            owner.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            owner = null;
            onLifeDestroy();
        }
        if (context instanceof Activity) {
            owner = (Activity) context;
            owner.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        onLifeCreated();
    }

    protected abstract void onLifeCreated();

    protected abstract void onLifePaused();

    protected abstract void onLifeResume();

    protected abstract void onLifeDestroy();
}
