/*
 * Receives source name updates for the single view key it reports.
 */
package com.calredor.sampleapp.live.stream.data;

public interface InputSourceNameChangeListener {

    String getViewKey();

    void onNameChanged(String name);
}
