/*
 * Receives codec exceptions split into fatal, recoverable and transient callbacks.
 */
package com.calredor.anyconnectsdk.stream.decoder.listeners;

public interface MediaCodecExceptionListener {
    void onException(Exception exception);

    void onRecoverableException(Exception exception);

    void onTransientException(Exception exception);
}
