/*
 * Callback the repository fires once every page of a fetch has been collected.
 */
package com.calredor.sampleapp.stream.sensor.graph;

public interface SensorDataGraphFetchListener
{
    void onNewData();
}
