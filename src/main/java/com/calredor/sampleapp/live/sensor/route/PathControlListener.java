/*
 * Receives map path settings: zoom level, path width, the LatLng point list, and requests to focus
 * on the path's start or end.
 */
package com.calredor.sampleapp.live.sensor.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface PathControlListener {
    void setZoomLevel(float f);
    void setPathWidth(float f);
    void setPath(List<LatLng> latLngList);
    void moveFocusToStartOfPath();
    void moveFocusToEndOfPath();
}
