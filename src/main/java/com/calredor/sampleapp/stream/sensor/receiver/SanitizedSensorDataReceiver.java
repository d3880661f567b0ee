/*
 * Callback that receives parsed sensor maps keyed by timestamp string. GPS positions arrive
 * through one method, and numeric chart entries arrive with their SensorType through the other.
 */
package com.calredor.sampleapp.stream.sensor.receiver;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.ConcurrentHashMap;

public interface SanitizedSensorDataReceiver {
    void onReceiveGpsData(ConcurrentHashMap<String, LatLng> data);
    void onReceiveData(ConcurrentHashMap<String, Entry> data, SensorType sensorType);
}
