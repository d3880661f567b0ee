/*
 * Callbacks reporting whether one sent message was delivered or failed with a cause.
 */
package com.calredor.anyconnectsdk.message;

public interface MessageSendListener {
    void onMessageSent();

    void onFail(Exception e);
}
