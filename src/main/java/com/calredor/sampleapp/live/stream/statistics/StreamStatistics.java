/*
 * Data-binding model for the stream statistics overlay. It holds one display string per statistic
 * plus View visibility ints for the optional rows. Each setter stores its value and calls
 * notifyPropertyChanged with the BR id that the matching @Bindable getter generates, so bound
 * views refresh. StreamStatisticsViewController and AiContainerViewController write into it, and
 * clear() resets it before each showing.
 */
package com.calredor.sampleapp.live.stream.statistics;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.calredor.sampleapp.BR;
import com.calredor.sampleapp.R;
import com.smarter.ai.toolbox.Supplier;

public class StreamStatistics extends BaseObservable {

    /**
     * "-" is the text shown until a real value arrives.
     */
    private String cameraName = "-";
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
     * Visibility fields hold View.VISIBLE, INVISIBLE or GONE, and all three optional rows start
     * hidden.
     */
    private int aiContainerNameVisibility = View.GONE;
    private int aiContainerVersionVisibility = View.GONE;
    private int cameraNameVisibility = View.GONE;

    @Bindable
    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
        notifyPropertyChanged(BR.cameraName);
    }

    @Bindable
    public int getCameraNameVisibility() {
        return cameraNameVisibility;
    }

    public void setCameraNameVisibility(int cameraNameVisibility) {
        this.cameraNameVisibility = cameraNameVisibility;
        notifyPropertyChanged(BR.cameraNameVisibility);
    }

    @Bindable
    public String getCurrentConnectionData() {
        return currentConnectionData;
    }


    public void setCurrentConnectionData(String currentConnectionData) {
        this.currentConnectionData = currentConnectionData;
        notifyPropertyChanged(BR.currentConnectionData);
    }

    @Bindable
    public String getCurrentConnectionTypeData() {
        return currentConnectionTypeData;
    }

    public void setCurrentConnectionTypeData(String currentConnectionTypeData) {
        this.currentConnectionTypeData = currentConnectionTypeData;
        notifyPropertyChanged(BR.currentConnectionTypeData);

    }

    @Bindable
    public String getCurrentLatencyData() {
        return currentLatencyData;
    }

    public void setCurrentLatencyData(String currentLatencyData) {
        this.currentLatencyData = currentLatencyData;
        notifyPropertyChanged(BR.currentLatencyData);
    }

    @Bindable
    public String getCurrentTransferRateData() {
        return currentTransferRateData;
    }

    public void setCurrentTransferRateData(String currentTransferRateData) {
        this.currentTransferRateData = currentTransferRateData;
        notifyPropertyChanged(BR.currentTransferRateData);
    }

    @Bindable
    public String getCurrentFrameRateData() {
        return currentFrameRateData;
    }

    public void setCurrentFrameRateData(String currentFrameRateData) {
        this.currentFrameRateData = currentFrameRateData;
        notifyPropertyChanged(BR.currentFrameRateData);
    }

    @Bindable
    public String getCurrentPacketReceivedData() {
        return currentPacketReceivedData;
    }

    public void setCurrentPacketReceivedData(String currentPacketReceivedData) {
        this.currentPacketReceivedData = currentPacketReceivedData;
        notifyPropertyChanged(BR.currentPacketReceivedData);
    }

    @Bindable
    public String getCurrentReceiverQualityData() {
        return currentReceiverQualityData;
    }

    public void setCurrentReceiverQualityData(String currentReceiverQualityData) {
        this.currentReceiverQualityData = currentReceiverQualityData;
        notifyPropertyChanged(BR.currentReceiverQualityData);
    }


    /**
     * Splits a resolution name into two numbers. It drops the first three characters, takes
     * everything before the first 'x' as length and everything after it as width. For example,
     * "ABC640x480" becomes "640x480", giving length "640" and width "480".
     */
    public void setCurrentReceiverQuality(String quality) {
        // The name must be at least three characters long, or substring throws.
        quality = quality.substring(3);
        String length = "";
        String width = "";
        int i = 0;
        while (i < quality.length()) {
            if (quality.charAt(i) == 'x') {
                break;
            }
            length += quality.charAt(i);
            i++;
        }
        // Starts just past the 'x'. If there was no 'x', i equals the length, the loop never runs
        // and width stays "".
        for (int j = i + 1; j < quality.length(); j++) {
            width += quality.charAt(j);
        }

        // Both pieces go into the qualityXQuality resource in the order length, width, through the
        // setter so the view refreshes.
        setCurrentReceiverQualityData(String.format(Supplier.getString(R.string.qualityXQuality), length, width));
    }

    @Bindable
    public String getCurrentQualityLevel() {
        return currentQualityLevel;
    }

    public void setCurrentQualityLevel(String currentQualityLevel) {
        this.currentQualityLevel = currentQualityLevel;
        notifyPropertyChanged(BR.currentQualityLevel);
    }

    @Bindable
    public String getAiContainerName() {
        return aiContainerName;
    }

    public void setAiContainerName(String aiContainerName) {
        this.aiContainerName = aiContainerName;
        notifyPropertyChanged(BR.aiContainerName);
    }

    @Bindable
    public String getAiContainerVersion() {
        return aiContainerVersion;
    }

    public void setAiContainerVersion(String aiContainerVersion) {
        this.aiContainerVersion = aiContainerVersion;
        notifyPropertyChanged(BR.aiContainerVersion);
    }

    /**
     * Fields are assigned directly, not through setters, so no change is signalled and bound views
     * keep their old text until each value is set again. Only the two AI visibilities notify.
     * cameraName, cameraNameVisibility and streamDuration are left untouched.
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

    /**
     * Written by AiContainerViewController and clear(); the value is a View visibility constant.
     */
    public void setAiContainerNameVisibility(int aiContainerNameVisibility) {
        this.aiContainerNameVisibility = aiContainerNameVisibility;
        notifyPropertyChanged(BR.aiContainerNameVisibility);
    }

    @Bindable
    public int getAiContainerVersionVisibility() {
        return aiContainerVersionVisibility;
    }

    public void setAiContainerVersionVisibility(int aiContainerVersionVisibility) {
        this.aiContainerVersionVisibility = aiContainerVersionVisibility;
        notifyPropertyChanged(BR.aiContainerVersionVisibility);
    }

    @Bindable
    public String getStreamDuration() {
        return streamDuration;
    }

    /**
     * Called once a second by the duration timer with an "HH:MM:SS" string.
     */
    public void setStreamDuration(String streamDuration) {
        this.streamDuration = streamDuration;
        notifyPropertyChanged(BR.streamDuration);
    }
}
