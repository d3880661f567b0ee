/*
 * Callback LiveViewLifeCycle invokes via onLifeEnd when the observed activity is destroyed.
 */
package com.calredor.sampleapp.live.life;

public interface LiveViewLifeCycleObserver {
    void onLifeEnd();
}
