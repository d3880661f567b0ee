/*
 * Receives parsed AI entries addressed to its view key and clears on request.
 */
package com.calredor.anyconnectsdk.stream.ai;

public interface AiDataListener {

    String getViewKey();

    void onReceiveAiData(AiData aiData);

    void clear();
}
