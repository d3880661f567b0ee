package com.calredor.anyconnectsdk.lifecycle;

import android.content.ComponentCallbacks2;

import java.util.HashMap;

/**
 *  Levels taken from ComponentCallbacks2
 */
public enum TrimMemoryLevel {

    /**
     * The app is in the background and the system is about to kill the process. Release everything possible.
     */
    BackgroundAndNearToBeKilled (ComponentCallbacks2.TRIM_MEMORY_COMPLETE),

    /**
     * The app is in the background, around the middle of the list of processes to be killed.
     */
    BackgroundAndModerateLow (ComponentCallbacks2.TRIM_MEMORY_MODERATE),

    /**
     * The app is in the background, near the start of the list of processes to be killed.
     */
    CompletelyBackground (ComponentCallbacks2.TRIM_MEMORY_BACKGROUND),

    /**
     * The app's UI is no longer visible. Release any unnecessary UI memory.
     */
    InBackgroundAndUiMemorySubjectToTrim (ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN),

    /**
     * The app is running and the system is almost out of memory.
     */
    RunningButMemoryCritical (ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL),

    /**
     * The app is running, but the device's memory is low.
     * The app should release unneeded resources from its process to improve overall performance.
     */
    RunningButMemoryLow (ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW),

    /**
     * The app is running, but the device is beginning to run low on memory.
     */
    RunningButMemoryModeratelyLow (ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE),

    /**
     * Unknown
     */
    Unknown(-1);

    private final int level;
    /**
     * Built once in the static block; no two constants share a platform level, so none is
     * overwritten.
     */
    private static HashMap<Integer, TrimMemoryLevel> levelMap;

    TrimMemoryLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    static {
        levelMap = new HashMap<>();
        for (TrimMemoryLevel trimMemoryLevelEnum : TrimMemoryLevel.values()) {
            levelMap.put(trimMemoryLevelEnum.getLevel(), trimMemoryLevelEnum);
        }
    }

    /**
     * Maps a raw onTrimMemory level to its constant; any level not listed, for example a value
     * added in a later platform, gives Unknown instead of null.
     */
    static TrimMemoryLevel fromLevel(int level) {
        TrimMemoryLevel trimMemoryLevelEnum = levelMap.get(level);
        if (trimMemoryLevelEnum == null) {
            trimMemoryLevelEnum = TrimMemoryLevel.Unknown;
        }
        return trimMemoryLevelEnum;
    }
}
