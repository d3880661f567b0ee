/*
 * Holds at most one app-wide listener for UI update callbacks; adding replaces any previous one,
 * and getObserver returns null when none is set.
 */
package com.calredor.sampleapp.customui;

import com.calredor.sampleapp.dashboard.OnUiUpdateHelpers;

public class UiUpdateHelperObserver {
    private OnUiUpdateHelpers observer;
    private static UiUpdateHelperObserver instance;

    private UiUpdateHelperObserver() {

    }

    public static UiUpdateHelperObserver getInstance() {
        if (instance == null)
            instance = new UiUpdateHelperObserver();
        return instance;
    }

    public void removeObserver(OnUiUpdateHelpers observer) {
        // Clears the held listener whatever argument is passed.
        this.observer = null;
    }

    public void addObserver(OnUiUpdateHelpers observer) {
        this.observer = observer;
    }

    public OnUiUpdateHelpers getObserver() {
        return observer;
    }
}
