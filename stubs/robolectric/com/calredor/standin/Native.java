// Stand-in for the native libraries (the platform's cloud and cameras), not rebuilt: calls the
// static callbacks of Access and Stream the way the native side would, and
// schedules later pushes on the main looper.
package com.calredor.standin;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Native {

    private Native() {
    }

    /** Calls a (possibly private) static callback; what a listener throws is thrown on unchanged. */
    public static Object call(Class<?> owner, String name, Class<?>[] types, Object... args) {
        try {
            Method m = owner.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("callback " + owner.getSimpleName() + "." + name + " not found", e);
        }
    }

    public static Class<?>[] types(Class<?>... types) {
        return types;
    }

    /**
     * Runs a push later on the main looper (under Robolectric's paused looper: when the test idles
     * the main looper for that long). Dropped if the model was reloaded in between.
     */
    public static void later(long delayMillis, Runnable push) {
        final int generation = CloudModel.get().generation;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (CloudModel.get().generation == generation) {
                push.run();
            }
        }, delayMillis);
    }
}
