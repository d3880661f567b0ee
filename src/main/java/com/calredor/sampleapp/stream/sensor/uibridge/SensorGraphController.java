/*
 * Contract for pushing chart entries and the latest single value to each of the temperature, air
 * pressure and humidity graphs.
 */
package com.calredor.sampleapp.stream.sensor.uibridge;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface SensorGraphController {
    void updateTemperatureGraph(List<Entry> values);
    void setCurrentTemperature(float temp);
    void updateAirPressureGraph(List<Entry> values);
    void setCurrentAirPressure(float pressure);
    void updateHumidityGraph(List<Entry> values);
    void setCurrentHumidity(float humidity);
}
