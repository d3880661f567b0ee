/*
 * Tracks the UI layout type and a data-point count, where dataPoint is the sum of a stream counter
 * and a sensor counter.
 */
package com.calredor.sampleapp.stream.uiManager;

/**
 * Represent the latest data point available.
 * */
public class UiState {
    private UiType uiType;
    private int streamDataPoint;
    private int sensorDataPoint;
    private int dataPoint;

    public UiState() {
        uiType = UiType.OneImage;
        streamDataPoint = 1;
        sensorDataPoint = 0;
        // Starts as 1 + 0 = 1.
        dataPoint = streamDataPoint + sensorDataPoint;
    }

    @Override
    public String toString() {
        return "UiState{" +
                "uiType=" + uiType +
                ", dataPoint=" + dataPoint +
                '}';
    }

    /**
     * Overwrites the sum directly, but the next increase recomputes it from the two counters and
     * discards this value.
     */
    public void setDataPoint(int dataPoint){
        this.dataPoint = dataPoint;
    }

    int getDataPoint() {
        return dataPoint;
    }

    void setUiType(UiType uiType) {
        this.uiType = uiType;
    }

    UiType getUiType() {
        return uiType;
    }

    void increaseSensorDataPointCount() {
        // Only the sensor counter is capped, so at most 4 sensor points contribute, e.g. 1 stream
        // point plus 4 sensor points gives 5.
        final int MAX_DATA_POINT = 4;
        if(sensorDataPoint >= MAX_DATA_POINT) return;

        sensorDataPoint++;
        dataPoint = streamDataPoint + sensorDataPoint;
    }

    void increaseStreamDataPointCount() {
        // The stream counter has no cap.
        streamDataPoint++;
        dataPoint = streamDataPoint + sensorDataPoint;
    }
}
