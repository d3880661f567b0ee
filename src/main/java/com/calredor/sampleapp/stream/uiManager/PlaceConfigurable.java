/*
 * Maps each sensor type to the id of the holder that displays it.
 */
package com.calredor.sampleapp.stream.uiManager;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;

public interface PlaceConfigurable {
    int getHolderId(SensorType sensorType);
}
