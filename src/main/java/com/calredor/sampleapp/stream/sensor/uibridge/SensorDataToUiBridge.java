/*
 * Receives sanitized sensor and GPS batches and fans them out to the graph controller, the
 * discovery listener, the call tracker and the path listener. For each temperature, pressure or
 * humidity batch, the repository turns the map into chart entries, which are drawn as a graph, and
 * the last entry is shown as the current value. A GPS batch becomes a coordinate list held in
 * mapsPath. drawPath is called both from onReceiveGpsData and from gotMapReadySignal, and it draws
 * only once a path exists and the map is ready. After each non-empty sensor batch and each GPS
 * callback, the tracker is checked, and the UI update signal goes out only when all eight tracked
 * kinds are recorded.
 */
package com.calredor.sampleapp.stream.sensor.uibridge;

import android.util.Log;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.sampleapp.stream.sensor.fetcher.SensorApiCallTracker;
import com.calredor.sampleapp.stream.sensor.graph.SensorDataRepository;
import com.calredor.sampleapp.stream.sensor.receiver.SanitizedSensorDataReceiver;
import com.calredor.sampleapp.stream.sensor.route.PathControlListener;
import com.calredor.sampleapp.stream.uiManager.DataPointDiscoveryListener;
import com.calredor.sampleapp.stream.uiManager.DataPointUpdateDispatcher;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.model.LatLng;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SensorDataToUiBridge implements SanitizedSensorDataReceiver {

    private SensorGraphController sensorGraphController;
    private DataPointUpdateDispatcher dataPointUpdateDispatcher;
    private DataPointDiscoveryListener dataPointDiscoveryListener;
    private SensorApiCallTracker tracker;
    private SensorDataRepository sensorDataRepository;
    private PathControlListener pathControlListener;

    private TaggedLogger uiDebugLog = new TaggedLogger("uiDebugLog");
    private TaggedLogger gpsDebugLog = new TaggedLogger("gpsDebugLog");
    /**
     * Latest GPS path. It stays null until a non-empty GPS batch arrives, and each later batch
     * replaces it rather than appending to it.
     */
    private List<LatLng> mapsPath = null;
    /**
     * Set to true by gotMapReadySignal and never reset in this class; drawPath does nothing while
     * it is false.
     */
    private boolean isMapReady = false;

    public SensorDataToUiBridge(SensorGraphController sensorGraphController,
                                DataPointDiscoveryListener dataPointDiscoveryListener,
                                DataPointUpdateDispatcher dataPointUpdateDispatcher,
                                PathControlListener pathControlListener,
                                SensorApiCallTracker tracker,
                                SensorDataRepository sensorDataRepository) {
        this.sensorGraphController = sensorGraphController;
        this.dataPointDiscoveryListener = dataPointDiscoveryListener;
        this.dataPointUpdateDispatcher = dataPointUpdateDispatcher;
        this.pathControlListener = pathControlListener;
        this.tracker = tracker;
        this.sensorDataRepository = sensorDataRepository;
    }

    @Override
    public void onReceiveData(ConcurrentHashMap<String, Entry> dataMap, SensorType sensorType) {
        // Entries are fetched before the null/empty check below, so the repository is called even
        // for an empty or null map.
        List<Entry> graphEntries = getGraphEntries(dataMap, sensorType);
        Log.v("data-hash", sensorType.name() + " " + graphEntries.hashCode());
        if(dataMap != null && dataMap.size() > 0) {
            // Sensor types other than these three match no case and update nothing, but a
            // non-empty batch of any type still reaches the readiness check.
            switch (sensorType) {
                case TEMPERATURE:
                    dataPointDiscoveryListener.gotTemperature();
                    sensorGraphController.updateTemperatureGraph(graphEntries);
                    // Relies on the repository returning at least one entry for a non-empty map;
                    // the last entry is taken as the current reading.
                    sensorGraphController.setCurrentTemperature(graphEntries.get(graphEntries.size() - 1).getY());
                    tracker.gotTemperature();
                    break;
                case PRESSURE:
                    dataPointDiscoveryListener.gotAirPressure();
                    sensorGraphController.updateAirPressureGraph(graphEntries);
                    sensorGraphController.setCurrentAirPressure(graphEntries.get(graphEntries.size() - 1).getY());
                    tracker.gotPressure();
                    break;
                case HUMIDITY:
                    dataPointDiscoveryListener.gotHumidity();
                    sensorGraphController.updateHumidityGraph(graphEntries);
                    sensorGraphController.setCurrentHumidity(graphEntries.get(graphEntries.size() - 1).getY());
                    tracker.gotHumidity();
                    break;
            }
            dispatchUiUpdateRequest();
        }
    }

    private void dispatchUiUpdateRequest(){
        uiDebugLog.log("dispatchUiUpdateRequest >> tracker :\n"+tracker.toString());
        // All eight flags must be set, including kinds this class never marks, such as
        // accelerometer and wind direction. Once they are all set, the signal fires again on every
        // later call.
        if(tracker.isAccelerometer() && tracker.isDcaMetadata() &&
                tracker.isGeoLocation() && tracker.isGyrometer() &&
                tracker.isHumidity() && tracker.isPressure() && tracker.isTemperature() &&
                tracker.isWindDirection()){
            dataPointUpdateDispatcher.dispatchUiUpdateSignal();
        }
    }

    @Override
    public void onReceiveGpsData(ConcurrentHashMap<String, LatLng> dataMap) {
        uiDebugLog.log("onReceiveGpsData >> called");
        // The geolocation flag is set even for a null or empty batch, so an empty GPS callback
        // still counts toward readiness.
        tracker.gotGeoLocation();
        if(dataMap != null && dataMap.size() > 0){
            mapsPath = getMapEntries(dataMap);
            dataPointDiscoveryListener.gotGps();
            drawPath();
        }
        dispatchUiUpdateRequest();
    }

    /**
     * If a path already arrived, it is drawn right away; otherwise the next non-empty GPS batch
     * draws it.
     */
    public void gotMapReadySignal(){
        isMapReady = true;
        drawPath();
    }

    /**
     * Synchronized so that the sensor callback and the map-ready call check readiness one at a
     * time. The posted lambda reads mapsPath when it runs, not when it is posted, so a newer batch
     * may be the one drawn.
     */
    private synchronized void drawPath(){
        gpsDebugLog.log("drawPath >> isMapReady = "+isMapReady+", mapsPath = "+(mapsPath == null ? "null" : (mapsPath.size()+" Coordinates")));
        if(isMapReady && mapsPath != null){
            Gui.get().run(() -> {
                this.pathControlListener.setPath(mapsPath);
                this.pathControlListener.moveFocusToEndOfPath();
            });
        }
    }

    private List<Entry> getGraphEntries(ConcurrentHashMap<String, Entry> dataMap, SensorType sensorType){
        switch (sensorType) {
            case TEMPERATURE:
                return this.sensorDataRepository.getTemperatureData(dataMap);
            case PRESSURE:
                return this.sensorDataRepository.getPressureData(dataMap);
            case HUMIDITY:
                return this.sensorDataRepository.getHumidityData(dataMap);
        }
        // Unknown sensor types get an empty list rather than null, so the hashCode logging in
        // onReceiveData still works.
        return new ArrayList<>();
    }

    private List<LatLng> getMapEntries(ConcurrentHashMap<String, LatLng> dataMap){
        return this.sensorDataRepository.getGeoData(dataMap);
    }
}
