/*
 * Holds streaming statistics and AI container details as observable properties shown through data
 * binding; each text starts as "-", and each setter notifies bound views with its own literal
 * property id. setCurrentReceiverQuality parses a raw quality string into a width and a height and
 * stores the formatted text through setCurrentReceiverQualityData. The container name and version
 * rows start hidden and are shown through their separate visibility properties. clear resets
 * fields to "-" and hides both container rows.
 */
package com.calredor.sampleapp.stream.data;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.calredor.sampleapp.R;
import com.smarter.ai.toolbox.Supplier;

public class StreamStatInfo extends BaseObservable {
    private String currentConnectionData = "-";
    private String currentConnectionTypeData = "-";
    private String currentLatencyData = "-";
    private String currentTransferRateData = "-";
    private String currentFrameRateData = "-";
    private String currentPacketReceivedData = "-";
    private String currentReceiverQualityData = "-";
    private String currentQualityLevel = "-";
    private String streamDuration = "-";

    private String aiContainerName = "-";
    private String aiContainerVersion = "-";
    /**
     * The visibility fields take View constants and start as GONE, so the container rows stay
     * hidden until a caller makes them visible.
     */
    private int aiContainerNameVisibility = View.GONE;
    private int aiContainerVersionVisibility = View.GONE;

    @Bindable
    public String getCurrentConnectionData() {
        return currentConnectionData;
    }

    public void setCurrentConnectionData(String currentConnectionData) {
        this.currentConnectionData = currentConnectionData;
        // Each setter in this class passes a different id, and that id selects which property the
        // bound views re-read.
        notifyPropertyChanged(10);
    }

    @Bindable
    public String getCurrentConnectionTypeData() {
        return currentConnectionTypeData;
    }

    public void setCurrentConnectionTypeData(String currentConnectionTypeData) {
        this.currentConnectionTypeData = currentConnectionTypeData;
        notifyPropertyChanged(11);
    }

    @Bindable
    public String getCurrentLatencyData() {
        return currentLatencyData;
    }

    public void setCurrentLatencyData(String currentLatencyData) {
        this.currentLatencyData = currentLatencyData;
        notifyPropertyChanged(13);
    }

    @Bindable
    public String getCurrentTransferRateData() {
        return currentTransferRateData;
    }

    public void setCurrentTransferRateData(String currentTransferRateData) {
        this.currentTransferRateData = currentTransferRateData;
        notifyPropertyChanged(17);
    }

    @Bindable
    public String getCurrentFrameRateData() {
        return currentFrameRateData;
    }

    public void setCurrentFrameRateData(String currentFrameRateData) {
        this.currentFrameRateData = currentFrameRateData;
        notifyPropertyChanged(12);
    }

    @Bindable
    public String getCurrentPacketReceivedData() {
        return currentPacketReceivedData;
    }

    public void setCurrentPacketReceivedData(String currentPacketReceivedData) {
        this.currentPacketReceivedData = currentPacketReceivedData;
        notifyPropertyChanged(14);
    }

    @Bindable
    public String getCurrentReceiverQualityData() {
        return currentReceiverQualityData;
    }

    public void setCurrentReceiverQualityData(String currentReceiverQualityData) {
        this.currentReceiverQualityData = currentReceiverQualityData;
        notifyPropertyChanged(16);
    }

    /**
     * Drops the first three characters, then splits the rest at the first 'x'. For "abc1280x720",
     * width is "1280" and height is "720", and both fill the qualityXQuality format.
     */
    public void setCurrentReceiverQuality(String currentReceiverQuality) {
        // Input shorter than three characters makes substring throw, and null input throws before
        // any field changes.
        String resolution = currentReceiverQuality.substring(3);
        String width = "";
        String height = "";
        int i;
        for (i = 0; i < resolution.length() && resolution.charAt(i) != 'x'; i++)
            width += resolution.charAt(i);
        // Steps past the 'x'. If no 'x' was found, i is already past the end, so the height loop
        // never runs: height stays empty and width holds the whole remainder.
        i++;
        for (; i < resolution.length(); i++)
            height += resolution.charAt(i);
        // The text goes through the notifying setter only after formatting, so the raw input
        // string itself is never stored.
        setCurrentReceiverQualityData(String.format(Supplier.getString(R.string.qualityXQuality), width, height));
    }

    @Bindable
    public String getCurrentQualityLevel() {
        return currentQualityLevel;
    }

    public void setCurrentQualityLevel(String currentQualityLevel) {
        this.currentQualityLevel = currentQualityLevel;
        notifyPropertyChanged(15);
    }


    @Bindable
    public String getAiContainerName() {
        return aiContainerName;
    }

    public void setAiContainerName(String aiContainerName) {
        this.aiContainerName = aiContainerName;
        notifyPropertyChanged(3);
    }

    @Bindable
    public String getAiContainerVersion() {
        return aiContainerVersion;
    }

    public void setAiContainerVersion(String aiContainerVersion) {
        this.aiContainerVersion = aiContainerVersion;
        notifyPropertyChanged(5);
    }

    /**
     * The text fields are reassigned directly, so no change notification is sent for them. Only
     * the two visibility properties go through their setters, which hide the container rows and
     * notify.
     */
    public void clear() {
        currentConnectionData = "-";
        currentConnectionTypeData = "-";
        currentLatencyData = "-";
        currentTransferRateData = "-";
        currentFrameRateData = "-";
        currentPacketReceivedData = "-";
        currentReceiverQualityData = "-";
        currentQualityLevel = "-";
        aiContainerName = "-";
        aiContainerVersion = "-";
        setAiContainerNameVisibility(View.GONE);
        setAiContainerVersionVisibility(View.GONE);
    }

    @Bindable
    public int getAiContainerNameVisibility() {
        return aiContainerNameVisibility;
    }

    public void setAiContainerNameVisibility(int aiContainerNameVisibility) {
        this.aiContainerNameVisibility = aiContainerNameVisibility;
        notifyPropertyChanged(4);
    }

    @Bindable
    public int getAiContainerVersionVisibility() {
        return aiContainerVersionVisibility;
    }

    public void setAiContainerVersionVisibility(int aiContainerVersionVisibility) {
        this.aiContainerVersionVisibility = aiContainerVersionVisibility;
        notifyPropertyChanged(6);
    }

    @Bindable
    public String getStreamDuration() {
        return streamDuration;
    }

    public void setStreamDuration(String streamDuration) {
        this.streamDuration = streamDuration;
        notifyPropertyChanged(43);
    }
}
