// Replacement for the toolbox library's handler server (not served by any registry): a main-looper Handler and one on a background HandlerThread.
package com.smarter.ai.toolbox;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlerServer {
    private static Handler uiHandler;
    private static Handler nonUiHandler;

    public static synchronized void initialize() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        if (nonUiHandler == null) {
            HandlerThread thread = new HandlerThread("HandlerServer");
            thread.start();
            nonUiHandler = new Handler(thread.getLooper());
        }
    }

    public static Handler getUiHandler() {
        initialize();
        return uiHandler;
    }

    public static Handler getNonUiHandler() {
        initialize();
        return nonUiHandler;
    }
}
