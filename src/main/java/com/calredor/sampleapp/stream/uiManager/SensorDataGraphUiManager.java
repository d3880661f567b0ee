/*
 * Keeps the latest graph entries and forwards graph data and the current time position to a graph
 * control listener.
 */
package com.calredor.sampleapp.stream.uiManager;

import com.calredor.sampleapp.stream.sensor.graph.SensorDataGraphControlListener;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class SensorDataGraphUiManager {
    private ArrayList<Entry> sensorGraphData = new ArrayList<>();

    private SensorDataGraphControlListener sensorDataGraphControlListener;

    public SensorDataGraphUiManager(SensorDataGraphControlListener sensorDataGraphControlListener) {
        this.sensorDataGraphControlListener = sensorDataGraphControlListener;
    }

    public void updateGraphData(List<Entry> graphData) {
        // Replaces any earlier entries instead of appending to them.
        sensorGraphData.clear();
        sensorGraphData.addAll(graphData);

        // The listener receives the caller's list, not the local copy.
        sensorDataGraphControlListener.setGraphData(graphData);
    }

    /**
     * Passes the time straight to the listener; the stored entries are not consulted.
     */
    public void setCurrentData(float time) {
        sensorDataGraphControlListener.setCurrentData(time);
    }
}
