/*
 * Callback for one sensor data request: receives either the full parsed list or a malformed-data
 * report.
 */
package com.calredor.anyconnectsdk.sensor.apiv2;

import java.util.List;

public interface SensorDataListener {
    void onDataAvailable(List<SensorData> data);

    void onReceiveMalformedData(String endpointId, SensorType sensorType, String fromTime, String toTime);
}
