/*
 * Callback a repository uses to report that its stored readings changed, passing the full stored
 * list.
 */
package com.calredor.sampleapp.live.sensor.repository;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorData;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;

import java.util.List;

public interface SensorRepositoryUpdateListener
{
    void onNewData(String endPointId, SensorType sensorType, List<SensorData> data);
}
