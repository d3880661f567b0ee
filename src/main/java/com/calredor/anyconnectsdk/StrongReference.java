/*
 * Keeps one object in a final field and hands it back from get(), so unlike a
 * java.lang.ref.Reference it is never cleared.
 */
package com.calredor.anyconnectsdk;

/**
 * Holds its referent strongly, unlike a WeakReference, so a listener attached to a bridge stays
 * alive until it is detached even if the caller keeps no reference to it.
 *
 * @param <T> type of the held object
 */
public class StrongReference<T> {

    private final T referent;

    public StrongReference(T referent) {
        this.referent = referent;
    }

    public T get() {
        return referent;
    }
}
