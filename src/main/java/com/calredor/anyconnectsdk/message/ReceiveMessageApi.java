/*
 * Fans incoming Access messages out to listeners subscribed by topic. One lazily created instance
 * registers itself with Access and with the lifecycle controller in its constructor. Access then
 * calls onMessage, which fills in missing fields and hands the message to publishMessage, which
 * calls each holder whose topic matches. Invalid input goes to publishError instead, which reaches
 * every listener regardless of topic. onLifeFinished undoes the registration and drops the
 * instance, so the next get() builds and registers a fresh one.
 */
package com.calredor.anyconnectsdk.message;

import android.text.TextUtils;

import com.calredor.access.Access;
import com.calredor.access.MessageData;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleController;
import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleObserver;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * You can use ReceiveMessageApi to listen any message(with some message type) from other
 * SmarterEndpoints.
 */
public class ReceiveMessageApi implements ApiLifecycleObserver, Access.ReceiveMessageListener {
    private static ReceiveMessageApi api;

    private TaggedLogger logger = new TaggedLogger("ReceiveMessageLog");

    /**
     * Kept in subscription order. One listener may appear several times, under the same or
     * different topics, and is then called once per matching entry.
     */
    private List<MessageListenerHolder> messageListenerHolders;

    private ReceiveMessageApi() {
        messageListenerHolders = new ArrayList<>();
        ApiLifecycleController.subscribe(this);

        CalreDorApi.get().getAccess().RegisterMessageListener(this);
    }

    public static ReceiveMessageApi get() {
        if (api == null) {
            synchronized (ReceiveMessageApi.class) {
                if (api == null) {
                    api = new ReceiveMessageApi();
                }
            }
        }
        return api;
    }

    /**
     * Duplicates are not checked, so subscribing the same listener to the same topic twice gives
     * two callbacks per message.
     */
    public void subscribeForMessage(String topic, MessageListener listener) {
        messageListenerHolders.add(new MessageListenerHolder(topic, listener));
    }

    /**
     * Matches are collected first and removed afterwards, so the index loop is not disturbed.
     * Every entry whose listener equals the argument is removed, whatever its topic.
     */
    public void unsubscribeForMessage(MessageListener listener) {
        List<MessageListenerHolder> holdersToRemove = new ArrayList<>();

        for (int i = 0; i < messageListenerHolders.size(); i++) {
            MessageListenerHolder holder = messageListenerHolders.get(i);
            if (holder.listener.equals(listener)) {
                holdersToRemove.add(holder);
            }
        }

        messageListenerHolders.removeAll(holdersToRemove);
    }

    @Override
    public void onMessage(MessageData messagePayload) {
        if (messagePayload == null) {
            publishError("Received null message from access");
            return;
        }

        String fromEndpointId = messagePayload.getRemoteId();
        String type = messagePayload.getType();
        String text = messagePayload.getText();

        // A null or empty sender id drops the message, so no subscriber sees its payload.
        if (TextUtils.isEmpty(fromEndpointId)) {
            publishError("Received message from unknown endpoint");
            return;
        }

        // Missing type and text are replaced with "Unknown" and "" so they never reach Message as
        // null.
        if (type == null) {
            type = "Unknown";
        }
        if (text == null) {
            text = "";
        }

        logger.log("fromEndpointId = " + fromEndpointId + ", type = " + type + ", text = " + text);
        publishMessage(fromEndpointId, new Message(type, text));
    }

    private void publishMessage(String fromEndpointId, Message message) {
        for (int i = 0; i < messageListenerHolders.size(); i++) {
            MessageListenerHolder holder = messageListenerHolders.get(i);
            if (holder.topic.equals(message.getTopic())) {
                holder.listener.onMessageReceived(fromEndpointId, message.getPayload());
            }
        }
    }

    private void publishError(String error) {
        for (int i = 0; i < messageListenerHolders.size(); i++) {
            MessageListenerHolder holder = messageListenerHolders.get(i);
            holder.listener.onError(new Exception(error));
        }
    }

    @Override
    public void onLifeFinished() {
        // Nulling api lets a later get() create a new instance, which registers with Access and
        // the lifecycle controller again.
        CalreDorApi.get().getAccess().unRegisterMessageListener(this);
        messageListenerHolders.clear();
        api = null;
    }

    private static class MessageListenerHolder {
        String topic;
        MessageListener listener;

        public MessageListenerHolder(String topic, MessageListener listener) {
            this.topic = topic;
            this.listener = listener;
        }
    }
}
