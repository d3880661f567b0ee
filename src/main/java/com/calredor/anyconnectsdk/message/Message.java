/*
 * Immutable pair of topic and payload, set once in the constructor with no checks; either may be
 * null, and toString prints a null as 'null' inside quotes.
 */
package com.calredor.anyconnectsdk.message;

/**
 * A message as the app sees it: the topic it is sent on and its text payload.
 */
public class Message {

    private final String topic;
    private final String payload;

    public Message(String topic, String payload) {
        this.topic = topic;
        this.payload = payload;
    }

    public String getTopic() {
        return topic;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "Message{" +
                "topic='" + topic + '\'' +
                ", payload='" + payload + '\'' +
                '}';
    }
}
