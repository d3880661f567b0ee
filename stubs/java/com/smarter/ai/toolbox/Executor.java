// Replacement for the toolbox library's background executor (not served by any registry): a cached thread pool, so work that waits
// on another task's result never blocks the only thread.
package com.smarter.ai.toolbox;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Executor {
    private static ExecutorService service;

    public static synchronized java.util.concurrent.Executor get() {
        if (service == null || service.isShutdown()) {
            service = Executors.newCachedThreadPool();
        }
        return service;
    }

    public static void ex(Runnable runnable) {
        get().execute(runnable);
    }

    public static synchronized void destroy() {
        if (service != null) {
            service.shutdown();
            service = null;
        }
    }
}
