/*
 * Counts how many distinct sensor types have reported and turns that into data-point increments on
 * the shared UiState. Each gotX callback acts only on the first arrival of its type: it adds one
 * sensor data point and may add one extra bonus point once three types have been seen. Counter
 * changes do not notify anyone by themselves; the owner must call dispatchUpdate to push a UI
 * refresh.
 */
package com.calredor.sampleapp.stream.uiManager;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.smarter.ai.toolbox.TaggedLogger;

public class DataPointManager implements DataPointDiscoveryListener {

    private TaggedLogger logger = new TaggedLogger(DataPointManager.class.getSimpleName());

    private UiState uiState;
    private DataPointUpdateDispatcher dataPointUpdateDispatcher;

    private boolean hasSecondStream;
    private boolean hasGps;
    private boolean hasTemperature;
    private boolean hasAirPressure;
    private boolean hasHumidity;

    /**
     * Makes sure that the actual data point is increased only once;
     * further increases are skipped so the actual data points do not overshoot.
     */
    private boolean isActualDataPointIncreased;

    DataPointManager(UiState uiState, DataPointUpdateDispatcher dataPointUpdateDispatcher) {
        this.hasSecondStream = false;
        this.hasGps = false;
        this.hasTemperature = false;
        this.hasAirPressure = false;
        this.hasHumidity = false;
        isActualDataPointIncreased = false;

        this.uiState = uiState;
        this.dataPointUpdateDispatcher = dataPointUpdateDispatcher;
    }

    @Override
    public void gotGps() {
        // Repeat readings of a type already seen return here, so each type counts at most once.
        if (hasGps) return;
        updateDataPoint();
        // The hasX flag is set only after this call, so the counting method must be told which
        // type is arriving to count it.
        increaseDataPointCountUponReceivingThreeSensorData(SensorType.GEO_LOCATION);
        hasGps = true;
    }

    @Override
    public void gotTemperature() {
        if (hasTemperature) return;
        updateDataPoint();
        increaseDataPointCountUponReceivingThreeSensorData(SensorType.TEMPERATURE);
        hasTemperature = true;
    }

    @Override
    public void gotAirPressure() {
        if (hasAirPressure) return;
        updateDataPoint();
        increaseDataPointCountUponReceivingThreeSensorData(SensorType.PRESSURE);
        hasAirPressure = true;
    }

    @Override
    public void gotHumidity() {
        if (hasHumidity) return;
        updateDataPoint();
        increaseDataPointCountUponReceivingThreeSensorData(SensorType.HUMIDITY);
        hasHumidity = true;
    }

    /**
     * Worked example: GPS, then temperature, then pressure raise the sensor counter to 1, 2, then
     * 3 and 4 (the bonus comes on the third type). A fourth type is then ignored by UiState's cap
     * of 4.
     */
    private synchronized void updateDataPoint() {
        uiState.increaseSensorDataPointCount();
    }

    /**
     * Forwards a refresh request to the dispatcher, since counter updates above trigger no refresh
     * on their own.
     */
    public void dispatchUpdate() {
        dataPointUpdateDispatcher.dispatchUiUpdateSignal();
    }

    /**
     * Increases the actual data point once, when exactly three sensor types
     * (including the one just received) have been seen.
     * Subsequent calls are skipped.
     */
    private synchronized void increaseDataPointCountUponReceivingThreeSensorData(SensorType sensorType) {
        if(isActualDataPointIncreased) {
            return;
        }
        // Counts the types seen so far: the one arriving now, plus every type whose flag is
        // already set.
        int actualDataPoint = 0;
        if (sensorType == SensorType.GEO_LOCATION || hasGps) {
            actualDataPoint++;
        }
        logger.log("GEO_LOCATION >> " + actualDataPoint);

        if (sensorType == SensorType.PRESSURE || hasAirPressure) {
            actualDataPoint++;
        }
        logger.log("PRESSURE >> " + actualDataPoint);

        if (sensorType == SensorType.TEMPERATURE || hasTemperature) {
            actualDataPoint++;
        }
        logger.log("TEMPERATURE >> "  + actualDataPoint);

        if (sensorType == SensorType.HUMIDITY|| hasHumidity) {
            actualDataPoint++;
        }
        logger.log("HUMIDITY >> "  + actualDataPoint);

        // Only an exact count of 3 triggers the bonus. A fourth type yields 4 and is skipped, but
        // by then the one-time flag is already set.
        if (actualDataPoint == 3) {
            uiState.increaseSensorDataPointCount();
            isActualDataPointIncreased = true;
        }
        logger.log("actualDataPoint >> " + actualDataPoint + " " + uiState.getDataPoint());
    }
}
