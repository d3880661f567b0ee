/*
 * Sends messages through Access and routes each delivery outcome back to the caller's listener.
 * The single lazily created instance registers itself with Access for send results and with the
 * lifecycle controller. sendMessage stores the listener under the hash code of the MessageData it
 * builds. Access later calls onSendMessage with a status and that hash code, which selects the
 * listener, calls it once and removes it.
 */
package com.calredor.anyconnectsdk.message;

import com.calredor.access.Access;
import com.calredor.access.AccessRet;
import com.calredor.access.MessageData;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.ApiStatus;
import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleController;
import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleObserver;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.HashMap;

public class SendMessageApi implements ApiLifecycleObserver, Access.SendMessageListener {
    private static SendMessageApi api;

    private TaggedLogger logger = new TaggedLogger("SendMessageApi");

    /**
     * Pending send callbacks keyed by MessageData hash code, each kept from sendMessage until its
     * onSendMessage arrives. Two sends with equal hash codes share one slot, and the later
     * listener replaces the earlier.
     */
    private HashMap<Integer, MessageSendListener> listenerMap;

    private SendMessageApi() {
        listenerMap = new HashMap<>();
        ApiLifecycleController.subscribe(this);
        CalreDorApi.get().getAccess().RegisterSendMessageListener(this);
    }

    public static SendMessageApi get() {
        if (api == null) {
            synchronized (SendMessageApi.class) {
                if (api == null) {
                    api = new SendMessageApi();
                }
            }
        }
        return api;
    }

    /**
     * message must be non-null. A null listener is allowed and is simply not recorded, so that
     * send's outcome is only logged. The returned AccessRet is also only logged; success or
     * failure reaches the caller through onSendMessage.
     */
    public void sendMessage(String toEndpointId, Message message, MessageSendListener listener) {
        MessageData messageData = new MessageData();
        messageData.setRemoteId(toEndpointId);
        messageData.setText(message.getPayload());
        messageData.setType(message.getTopic());

        logger.log("sendMessage >> hashCode = " + messageData.hashCode());
        if (listener != null) {
            listenerMap.put(messageData.hashCode(), listener);
        }

        AccessRet result = CalreDorApi.get().getAccess().sendMessage(messageData);
        logger.log("sendMessage >> result = " + result);
    }

    @Override
    public void onSendMessage(int status, int hashCode) {
        logger.log("onSendMessage >> status = " + status + ", hashCode = " + hashCode);

        MessageSendListener listener = listenerMap.get(hashCode);
        if (listener != null) {
            // status 0 means the message was delivered
            if (status == 0) {
                listener.onMessageSent();
            } else {
                listener.onFail(new Exception(ApiStatus.getFailureCauseFromStatus(status)));
            }

            // Removed after its one callback, so a repeated report for the same hash code finds no
            // listener and is only logged.
            listenerMap.remove(hashCode);
        } else {
            logger.log("onSendMessage >> callback listener not found");
        }
    }

    @Override
    public void onLifeFinished() {
        CalreDorApi.get().getAccess().unRegisterSendMessageListener(this);
        // The instance is dropped so that get() builds a fresh one, which registers again.
        api = null;
    }

}
