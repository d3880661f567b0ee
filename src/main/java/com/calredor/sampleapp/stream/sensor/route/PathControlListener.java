/*
 * Commands for drawing a GPS route on a map: the point list, its color and width, zoom, and moving
 * focus to either end.
 */
package com.calredor.sampleapp.stream.sensor.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface PathControlListener {

    void setPath(List<LatLng> latLngList);

    void setPathColor(int color);

    void setPathWidth(float width);

    void setZoomLevel(float zoomLevel);

    void moveFocusToStartOfPath();

    void moveFocusToEndOfPath();

}
