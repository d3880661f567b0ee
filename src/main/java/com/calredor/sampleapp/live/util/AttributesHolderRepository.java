/*
 * Keeps one AttributesHolder per view key, creating it on first request, and drops them all when
 * the live-view lifecycle ends through onLifeEnd.
 */
package com.calredor.sampleapp.live.util;

import com.calredor.sampleapp.live.life.LiveViewLifeCycle;
import com.calredor.sampleapp.live.life.LiveViewLifeCycleObserver;

import java.util.concurrent.ConcurrentHashMap;

public class AttributesHolderRepository implements LiveViewLifeCycleObserver {

    private ConcurrentHashMap<String, AttributesHolder> repo = new ConcurrentHashMap<>();

    public AttributesHolderRepository() {
        LiveViewLifeCycle.subscribe(this);
    }

    /**
     * Repeated calls with one key return the same holder, so state set through it persists between
     * calls until onLifeEnd.
     */
    public AttributesHolder getAttributesHolder(String key) {
        AttributesHolder attributesHolder = repo.get(key);
        if (attributesHolder == null) {
            attributesHolder = new AttributesHolder(key);
            repo.put(key, attributesHolder);
        }
        return attributesHolder;
    }

    @Override
    public void onLifeEnd() {
        repo.clear();
    }
}
