/*
 * Callback contract for handing over a list of map coordinates to be drawn as a path.
 */
package com.calredor.sampleapp.stream.sensor.uibridge;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface GpsPathDrawController {
    void updateGps(List<LatLng> path);
}
