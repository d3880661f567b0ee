/*
 * Mutable value object whose identity is its three fields: equals and hashCode both use remoteId,
 * type and text, and any of them may be null.
 */
package com.calredor.access;

import java.util.Objects;

/**
 * One message to or from a remote endpoint: its topic as type, and a free text payload.
 */
public class MessageData {

    protected String mRemoteId;
    protected String mType;
    protected String mText;

    public String getRemoteId() {
        return mRemoteId;
    }

    public void setRemoteId(String remoteId) {
        mRemoteId = remoteId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * Derived from the fields, so a sent message can be matched with the hash code that comes
     * back in onSendMessage; it changes if a field is set again.
     */
    @Override
    public int hashCode() {
        // Objects.hash accepts nulls, so a message with no fields set still hashes; two messages
        // with equal fields get the same hash, so matching by hash cannot tell them apart.
        return Objects.hash(mRemoteId, mType, mText);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // plain MessageData, even when all three fields match.
        if (o == null || getClass() != o.getClass()) return false;
        MessageData that = (MessageData) o;
        return Objects.equals(mRemoteId, that.mRemoteId)
                && Objects.equals(mType, that.mType)
                && Objects.equals(mText, that.mText);
    }

    @Override
    public String toString() {
        return "MessageData{" +
                "remoteId='" + mRemoteId + '\'' +
                ", type='" + mType + '\'' +
                ", text='" + mText + '\'' +
                '}';
    }
}
