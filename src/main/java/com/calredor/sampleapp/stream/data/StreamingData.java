/*
 * Holds the visibility of the stream list, the empty-list view, the streaming view and two
 * toolbars, plus two texts, as observable properties for data binding; each setter stores its
 * value and notifies bound views with a literal property id. The initial values show the
 * empty-list view and the default toolbar and hide everything else.
 */
package com.calredor.sampleapp.stream.data;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.calredor.sampleapp.R;
import com.smarter.ai.toolbox.Supplier;

public class StreamingData extends BaseObservable {
    private int showStreamListVisibility = View.GONE;
    /**
     * The list and empty-list visibilities are separate fields and nothing here keeps them
     * opposite, so callers switching between the two views must set both.
     */
    private int showEmptyStreamListVisibility = View.VISIBLE;
    private int streamingViewVisibility = View.GONE;
    private int multipleStreamingToolbarVisibility = View.GONE;
    private int defaultToolbarVisibility = View.VISIBLE;
    /**
     * Kept as a String so it binds straight to text; it starts at "0".
     */
    private String multipleStreamingEndPointCount = "0";
    /**
     * This is read through Supplier when each instance is constructed, so Supplier must be able to
     * resolve resources by then.
     */
    private String textStream = Supplier.getString(R.string.noDeviceFound);

    @Bindable
    public String getTextStream() {
        return textStream;
    }

    public void setTextStream(String textStream) {
        this.textStream = textStream;
        notifyPropertyChanged(53);
    }

    @Bindable
    public int getShowStreamListVisibility() {
        return showStreamListVisibility;
    }

    public void setShowStreamListVisibility(int showStreamListVisibility) {
        this.showStreamListVisibility = showStreamListVisibility;
        notifyPropertyChanged(41);
    }

    @Bindable
    public int getShowEmptyStreamListVisibility() {
        return showEmptyStreamListVisibility;
    }

    public void setShowEmptyStreamListVisibility(int showEmptyStreamListVisibility) {
        this.showEmptyStreamListVisibility = showEmptyStreamListVisibility;
        notifyPropertyChanged(40);
    }

    @Bindable
    public int getStreamingViewVisibility() {
        return streamingViewVisibility;
    }

    public void setStreamingViewVisibility(int streamingViewVisibility) {
        this.streamingViewVisibility = streamingViewVisibility;
        notifyPropertyChanged(49);
    }

    @Bindable
    public int getMultipleStreamingToolbarVisibility() {
        return multipleStreamingToolbarVisibility;
    }

    public void setMultipleStreamingToolbarVisibility(int multipleStreamingToolbarVisibility) {
        this.multipleStreamingToolbarVisibility = multipleStreamingToolbarVisibility;
        notifyPropertyChanged(34);
    }

    /**
     * The default and multiple-streaming toolbar visibilities are independent too, so showing one
     * does not hide the other.
     */
    public void setDefaultToolbarVisibility(int defaultToolbarVisibility) {
        this.defaultToolbarVisibility = defaultToolbarVisibility;
        notifyPropertyChanged(19);
    }

    @Bindable
    public int getDefaultToolbarVisibility() {
        return defaultToolbarVisibility;
    }

    @Bindable
    public String getMultipleStreamingEndPointCount() {
        return multipleStreamingEndPointCount;
    }

    public void setMultipleStreamingEndPointCount(String multipleStreamingEndPointCount) {
        this.multipleStreamingEndPointCount = multipleStreamingEndPointCount;
        notifyPropertyChanged(33);
    }
}
