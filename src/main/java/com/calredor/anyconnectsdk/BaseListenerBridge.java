package com.calredor.anyconnectsdk;

import android.util.Log;

import com.smarter.ai.toolbox.Gui;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a base class for listener bridges which are used for maintaining listener's strong references.
 * Using this bridges, one can directly attach listener via this class and detach it from this only.
 *
 * @param <T> Type of object being returned in case of success or error
 * @see StrongReference
 */
public abstract class BaseListenerBridge<T> {

    private static final String TAG = "AccessApiLog";

    /**
     * Holds the listeners strongly so callers need not keep their own reference to keep callbacks
     * alive. It is created lazily and stays null until the first attach.
     */
    private List<StrongReference<ResponseListener<T>>> listenerStrongReferences;

    /**
     * Calls the abstract register() from the constructor, so subclass fields are not yet
     * initialized when it runs.
     */
    public BaseListenerBridge() {
        // Register by default
        register();
    }

    /**
     * register to the underlying observable.
     */
    public abstract void register();

    /**
     * unregister from the observable.
     */
    public abstract void unregister();

    /**
     * Attach the provided listener here which is directly returned or error thrown.
     *
     * @param listener This is a callback which supports only response and error.
     * @see ResponseListener#onResponse(Object)
     * @see ResponseListener#onError(Exception)
     */
    public void attach(ResponseListener<T> listener) {
        // Repeated attach calls add duplicates, and each copy is called back.
        if (listenerStrongReferences == null)
            listenerStrongReferences = new ArrayList<>();
        listenerStrongReferences.add(new StrongReference<>(listener));
    }

    /**
     * Detach the attached listener.
     */
    public void detach() {
        if (listenerStrongReferences != null) {
            listenerStrongReferences.clear();
            listenerStrongReferences = null;
        } else {
            Log.v(TAG, this.getClass().getSimpleName()
                    + " >> detach failed for listenerStrongReferences null");
        }
    }

    /**
     * Detach only the given listener.
     */
    public void detach(ResponseListener<T> listener) {
        if (listenerStrongReferences != null) {
            listenerStrongReferences.removeIf(reference -> reference.get() == listener);
        }
    }

    /**
     * Dispatch the response to the listener but and if the provided api status is not 0, then error with status dispatched instead of t.
     *
     * @param apiStatus api status. The value is same what you get from ApiStatus static fields.
     * @param t         return value in case of success. The value can be null in case of void return type.
     */
    protected void dispatch(final int apiStatus, final T t) {

        if (listenerStrongReferences != null) {

            try {
                for (final StrongReference<ResponseListener<T>> listenerStrongReference : listenerStrongReferences) {

                    if (listenerStrongReference == null) {
                        Log.v(TAG, this.getClass().getSimpleName()
                                + " >> ListenerStrongReference null "
                                + (t == null ? "null" : t.getClass().getName()));
                        continue;
                    }

                    if (listenerStrongReference.get() == null) {
                        Log.v(TAG, this.getClass().getSimpleName()
                                + " >> ListenerStrongReference get null "
                                + (t == null ? "null" : t.getClass().getName()));
                        continue;
                    }

                    Gui.get().run(() -> {
                        // ApiStatus.OK (0) gives onResponse; any other status gives onError with
                        // the number in the message.
                        if (apiStatus == ApiStatus.OK) {
                            listenerStrongReference.get().onResponse(t);
                        } else {
                            listenerStrongReference.get().onError(new Exception("Error with apiStatus >> " + apiStatus));
                        }
                    });

                    Log.v(TAG, this.getClass().getSimpleName()
                            + " >> ListenerStrongReference got response with apiStatus dispatch(int apiStatus, T t) >> " + apiStatus
                            + " " + (t == null ? "null" : t.getClass().getName()));
                }
            } catch (Exception e) {
                Log.v(TAG, this.getClass().getSimpleName()
                        + " >> API Dispatch exception >> "
                        + e.getMessage());
            }
        } else {

            Log.v(TAG, this.getClass().getSimpleName()
                    + " >> Listener strong reference list is null");

        }
    }

    /**
     * When T is Integer, the payload itself is treated as a status: 0 gives onResponse and any
     * other value gives onError. All other types always go to onResponse.
     */
    protected void dispatch(final T t) {

        if (listenerStrongReferences != null) {

            try {
                for (final StrongReference<ResponseListener<T>> listenerStrongReference : listenerStrongReferences) {

                    if (listenerStrongReference == null) {
                        Log.v(TAG, this.getClass().getSimpleName()
                                + " >> ListenerStrongReference null");
                        continue;
                    }

                    if (listenerStrongReference.get() == null) {
                        Log.v(TAG, this.getClass().getSimpleName()
                                + " >> ListenerStrongReference get null");
                        continue;
                    }

                    Gui.get().run(() -> {
                        if (t instanceof Integer) {
                            if (((Integer) t) == 0) {
                                listenerStrongReference.get().onResponse(t);
                                Log.v(TAG, this.getClass().getSimpleName()
                                        + " >> ListenerStrongReference get response dispatch(T t)");
                            } else {
                                listenerStrongReference.get().onError(new Exception("Error with apiStatus >> " + t));
                            }
                        } else {
                            listenerStrongReference.get().onResponse(t);
                            Log.v(TAG, this.getClass().getSimpleName()
                                    + " >> ListenerStrongReference get response dispatch(T t)");
                        }
                    });
                }
            } catch (Exception e) {
                Log.v(TAG, this.getClass().getSimpleName()
                        + " >> API Dispatch exception >> "
                        + e.getMessage());
            }
        } else {

            Log.v(TAG, this.getClass().getSimpleName()
                    + " >> Listener strong reference list is null");

        }
    }

    public boolean isAnyListenerAttached() {
        return listenerStrongReferences != null && listenerStrongReferences.size() > 0;
    }
}
