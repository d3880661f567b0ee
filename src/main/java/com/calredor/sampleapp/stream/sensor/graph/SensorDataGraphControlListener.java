/*
 * Callbacks a controller uses to push the latest reading, a title and chart points into a graph
 * view.
 */
package com.calredor.sampleapp.stream.sensor.graph;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface SensorDataGraphControlListener
{
	void setCurrentData(float data);

	void setGraphName(String currentGraphName);

	void setGraphData(List<Entry> graphData);
}
