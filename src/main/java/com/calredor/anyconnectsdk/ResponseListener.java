package com.calredor.anyconnectsdk;

/**
 * Callback interface for any API invocation which will execute over the network.
 *
 * @param <T> The return value of the API to be supplied on successful api execution.
 */
public interface ResponseListener<T> {

    /**
     * Called back when the API call completes it's execution successfully.
     *
     * @param t the value of type {@code T}
     */
    void onResponse(T t);

    /**
     * Called back when the API call results in failure.
     *
     * @param calreDorSDKException the descriptive exception of the cause for the API failure.
     */
    void onError(Exception calreDorSDKException);
}
