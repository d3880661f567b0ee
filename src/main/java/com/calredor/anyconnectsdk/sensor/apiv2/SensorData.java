/*
 * Immutable pair of a sample's timestamp and its parsed value; the parser builds these with a
 * GeoPoint value for location samples and a Float value for every other sensor type.
 */
package com.calredor.anyconnectsdk.sensor.apiv2;

public class SensorData<T> {

    private long timeStamp;
    private T value;

    public SensorData(long timeStamp, T value) {
        this.timeStamp = timeStamp;
        this.value = value;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "SensorData{" +
                "timeStamp=" + timeStamp +
                ", value=" + value +
                '}';
    }
}
