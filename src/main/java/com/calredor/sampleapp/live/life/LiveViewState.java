/*
 * Holds mutable live-view session state: the ordered endpoint ids being streamed, the stream mode,
 * the last accepted timeline time, pause flags and the last touch-down point. Each instance
 * registers itself as a touch listener when constructed, and the recorded point is what the
 * long-press popup uses for placement. Lifecycle state is read from LiveViewLifeCycle.
 */
package com.calredor.sampleapp.live.life;

import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.lifecycle.Lifecycle;

import com.calredor.sampleapp.live.uiManager.touch.TouchEventConsumerHook;
import com.calredor.sampleapp.live.uiManager.touch.TouchEventListener;

import java.util.ArrayList;
import java.util.List;

public class LiveViewState implements TouchEventListener {

    public boolean isRestarted = false;

    private boolean isLayoutChangedByUser = false;

    public int connectedVideoStreamCount = 0;
    public boolean isPickingNewCameraForStreaming = false;

    public boolean areImagersPaused = false;
    public boolean shouldResumeImagersUponActivityResumed = false;

    private List<String> endpointIds = new ArrayList<>();
    public StreamMode streamMode = StreamMode.Live;

    private long lastTimelineTime = -1;

    public boolean isAiDataEnabled = true;

    // last touch point, used by LongPressOption to position the popup where the user long pressed.
    public Point lastTouchPoint = new Point(0, 0);

    public LiveViewState() {
        // catch where user is last touching so that we know where to start showing the long press option.
        TouchEventConsumerHook.attachListener(this);
    }

    public void onCreate(Bundle savedState) {
        // Any non-null saved bundle, even an empty one, marks the view as restarted.
        this.isRestarted = savedState != null;
    }

    public Lifecycle.State getLifeState() {
        return LiveViewLifeCycle.getState();
    }

    public boolean isLayoutChangedByUser() {
        return isLayoutChangedByUser;
    }

    public void setLayoutChangedByUser(boolean layoutChangedByUser) {
        // the flag is intentionally kept disabled; the given value is ignored.
        isLayoutChangedByUser = false;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this state directly.
     */
    public List<String> getEndpointIds() {
        return endpointIds;
    }

    public String getEndpointId(int position) {
        return endpointIds.get(position);
    }

    public void setEndpointIds(List<String> endpointIds) {
        this.endpointIds.clear();
        this.endpointIds.addAll(endpointIds); // keeps the same list instance.
    }

    public boolean addEndpointId(String endpointId) {
        // A duplicate id returns false and is not added, so ids added here appear at most once.
        if (endpointIds.contains(endpointId)) {
            return false;
        }

        endpointIds.add(endpointId);
        return true;
    }

    public boolean removeEndpointId(String endpointId) {
        return endpointIds.remove(endpointId);
    }

    public int getEndpointIdCount() {
        return endpointIds.size();
    }

    public void clearEndpointIds() {
        endpointIds.clear();
    }

    /**
     * True only for exactly one endpoint; zero endpoints gives false.
     */
    public boolean isSingleStream() {
        return endpointIds.size() == 1;
    }

    public long getLastTimelineTime() {
        return lastTimelineTime;
    }

    public boolean setLastTimelineTime(long timeMs, boolean force) {
        // Forced calls and the value -1 always overwrite; otherwise time must strictly increase.
        // With 5000 stored, 4000 or 5000 returns false and keeps 5000, while 6000 returns true.
        // Passing -1 resets, so any non-negative time is accepted next.
        if (!force && timeMs != -1) {
            if (timeMs <= lastTimelineTime)
                return false;
        }

        lastTimelineTime = timeMs;
        return true;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Only ACTION_DOWN is stored, so the point stays where the gesture began; float
        // coordinates are truncated to int. Always returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchPoint.set((int) event.getX(), (int) event.getY());
        }
        return false;
    }

    public boolean isEndpointStreaming(String endpointId){
        return this.endpointIds.contains(endpointId);
    }
}
