/*
 * Serves as both the graph controller and the GPS path controller. Each sensor kind goes to its
 * own SensorDataGraphUiManager, and GPS paths go to the path listener. The constructor wraps each
 * of the three graph control listeners in a separate new manager, so the temperature, air pressure
 * and humidity graphs never share a manager. Every update or current-value call is passed
 * unchanged to the matching manager.
 */
package com.calredor.sampleapp.stream.sensor.uibridge;

import com.calredor.sampleapp.stream.sensor.graph.SensorDataGraphControlListener;
import com.calredor.sampleapp.stream.sensor.route.PathControlListener;
import com.calredor.sampleapp.stream.uiManager.SensorDataGraphUiManager;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class SensorGraph implements SensorGraphController, GpsPathDrawController {

    /**
     * One manager per graph, each created in the constructor and kept for the life of this object.
     */
    private SensorDataGraphUiManager  temperatureGraphUiManager;
    private SensorDataGraphUiManager  airPressureGraphUiManager;
    private SensorDataGraphUiManager  humidityGraphUiManager;
    private PathControlListener pathControlListener;

    public SensorGraph(SensorDataGraphControlListener temperatureGraphControlListener,
                       SensorDataGraphControlListener airPressureGraphControlListener,
                       SensorDataGraphControlListener humidityGraphControlListener,
                       PathControlListener pathControlListener) {
        temperatureGraphUiManager = new SensorDataGraphUiManager(temperatureGraphControlListener);
        airPressureGraphUiManager = new SensorDataGraphUiManager(airPressureGraphControlListener);
        humidityGraphUiManager = new SensorDataGraphUiManager(humidityGraphControlListener);
        this.pathControlListener = pathControlListener;
    }

    @Override
    public void updateTemperatureGraph(List<Entry> values) {
        temperatureGraphUiManager.updateGraphData(values);
    }

    @Override
    public void setCurrentTemperature(float temp) {
        temperatureGraphUiManager.setCurrentData(temp);
    }

    @Override
    public void updateAirPressureGraph(List<Entry> values) {
        airPressureGraphUiManager.updateGraphData(values);
    }

    @Override
    public void setCurrentAirPressure(float pressure) {
        airPressureGraphUiManager.setCurrentData(pressure);
    }

    @Override
    public void updateHumidityGraph(List<Entry> values) {
        humidityGraphUiManager.updateGraphData(values);
    }

    @Override
    public void setCurrentHumidity(float humidity) {
        humidityGraphUiManager.setCurrentData(humidity);
    }

    @Override
    public void updateGps(List<LatLng> gpsEntries) {
        // Unlike the bridge's drawPath, this has no map-ready check and does not move the focus to
        // the end of the path.
        this.pathControlListener.setPath(gpsEntries);
    }
}
