/*
 * Report types; the constant name is sent in requests and turned back into the constant from
 * responses.
 */
package com.calredor.anyconnectsdk.sensor.apiv2;

public enum SensorType {
    GEO_LOCATION, DCA_METADATA, TEMPERATURE, GYROMETER, ACCELEROMETER, HUMIDITY, WIND_DIRECTION, PRESSURE
}
