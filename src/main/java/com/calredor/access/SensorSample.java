/*
 * Pairs an occurrence time with a sensor data payload, both kept as unparsed Strings with plain
 * getters and setters.
 */
package com.calredor.access;

public class SensorSample {
    protected String occurrenceTime;
    protected String sensorData;

    public String getOccurrenceTime() {
        return occurrenceTime;
    }

    public void setOccurrenceTime(String occurrenceTime) {
        this.occurrenceTime = occurrenceTime;
    }

    public String getSensorData() {
        return sensorData;
    }

    public void setSensorData(String sensorData) {
        this.sensorData = sensorData;
    }
}
