/*
 * Turns one Stream.StreamStatistics sample into display strings with US number grouping, or "-"
 * for every field when the sample is null. The fields are set only in the constructor and read
 * through getters. currentFrameRate holds the summed overhead and video bit rate in Kbps, and
 * currentTransferRate holds the frame rate in fps.
 */
package com.calredor.anyconnectsdk.stream;

import com.calredor.stream.Stream;

import java.text.NumberFormat;
import java.util.Locale;

public class StreamStatisticsData {

    private String currentFrameRate;
    private String currentTransferRate;
    private String currentPacketReceived;
    private String currentReceiverQuality;
    private String currentLatencyData;

    public String getCurrentFrameRate(){
        return currentFrameRate;
    }

    public String getCurrentTransferRate(){
        return currentTransferRate;
    }

    public String getCurrentPacketReceived(){
        return currentPacketReceived;
    }

    public String getCurrentReceiverQuality(){
        return currentReceiverQuality;
    }

    public String getCurrentLatencyData(){
        return currentLatencyData;
    }

    public StreamStatisticsData(Stream.StreamStatistics statistics){
        if(statistics != null){
            // Math.round yields an integer type, so dividing by 100 is integer division and the
            // figure is whole: a sum of 1234.567 becomes 123457, then 1234, shown as "1,234 Kbps".
            currentFrameRate = String.format("%s Kbps",
                    NumberFormat.getNumberInstance(Locale.US).format(Math.round(((statistics.bitRateOverHead + statistics.bitRateVideoData) * 100))/100));
            currentTransferRate = String.format("%s fps",
                    NumberFormat.getNumberInstance(Locale.US).format(Math.round((statistics.frameRate * 100))/100));
            currentPacketReceived = String.format("%s",
                    NumberFormat.getNumberInstance(Locale.US).format(statistics.packetsReceived));
            // A missing resolution shows "-" instead of calling name() on null.
            if(statistics.videoResolution != null) {
                currentReceiverQuality = statistics.videoResolution.name();
            } else {
                currentReceiverQuality = "-";
            }
            currentLatencyData = String.format("%s ms",
                    NumberFormat.getNumberInstance(Locale.US).format(statistics.averageDelay));
        } else {
            currentLatencyData = "-";
            currentReceiverQuality = "-";
            currentPacketReceived = "-";
            currentTransferRate = "-";
            currentFrameRate = "-";
        }
    }
}
