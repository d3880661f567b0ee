/*
 * Holds the running stream's source and a localized transition-state text as observable properties
 * for data binding; each setter stores the value and then notifies bound views with a literal
 * property id.
 */
package com.calredor.sampleapp.stream.data;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.calredor.sampleapp.R;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.Supplier;

public class RunningStreamData extends BaseObservable {
    private String streamSource;
    private String streamTransitionState;

    @Bindable
    public String getStreamSource() {
        return streamSource;
    }

    public void setStreamSource(String streamSource) {
        this.streamSource = streamSource;
        notifyPropertyChanged(45);
    }

    @Bindable
    public String getStreamTransitionState() {
        return streamTransitionState;
    }

    /**
     * Maps the five known transition states to localized strings through Supplier. Any other state
     * goes to the empty string, and so does null, since every comparison against it fails.
     */
    public void setStreamTransitionState(Stream.StreamTransitionState streamTransitionState) {
        if (streamTransitionState == Stream.StreamTransitionState.STOPPED) {
            this.streamTransitionState = Supplier.getString(R.string.stopped);
        } else if (streamTransitionState == Stream.StreamTransitionState.RECOVERING) {
            this.streamTransitionState = Supplier.getString(R.string.recovering);
        } else if (streamTransitionState == Stream.StreamTransitionState.RESTARTED) {
            this.streamTransitionState = Supplier.getString(R.string.restarted);
        } else if (streamTransitionState == Stream.StreamTransitionState.RESTART_FAILED) {
            this.streamTransitionState = Supplier.getString(R.string.restart_failed);
        } else if (streamTransitionState == Stream.StreamTransitionState.RETRYING) {
            this.streamTransitionState = Supplier.getString(R.string.retrying);
        } else {
            this.streamTransitionState = "";
        }
        // The notification comes after the field is written, so bound views read the new text.
        notifyPropertyChanged(48);
    }
}
