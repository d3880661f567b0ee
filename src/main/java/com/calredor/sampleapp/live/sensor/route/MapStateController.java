/*
 * Keeps its own copy of a path and shows it on a GoogleMap as at most one polyline. The camera
 * jumps to an end of the path at the current zoom. Width changes apply to the drawn line at once,
 * while zoom changes wait for the next camera move.
 */
package com.calredor.sampleapp.live.sensor.route;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a path as one polyline on a ready GoogleMap and moves the map camera along it. Setting a
 * path replaces the previous one and moves the focus to its last (newest) point.
 */
public class MapStateController implements PathControlListener {
    private static final TaggedLogger logger = new TaggedLogger("liveViewLog.MapState");
    private static final float DEFAULT_ZOOM_LEVEL = 15f;
    private static final float DEFAULT_PATH_WIDTH = 8f;
    private final GoogleMap map;
    private final int pathColor;
    private final List<LatLng> path = new ArrayList<>();
    /**
     * Null whenever no line is drawn, including after an empty path has been set.
     */
    private Polyline polyline;
    private float zoomLevel = DEFAULT_ZOOM_LEVEL;
    private float pathWidth = DEFAULT_PATH_WIDTH;

    public MapStateController(GoogleMap map, int pathColor) {
        this.map = map;
        this.pathColor = pathColor;
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    @Override
    public void setPathWidth(float pathWidth) {
        this.pathWidth = pathWidth;
        // The stored width is also used for the next line that drawPath adds.
        if (polyline != null) polyline.setWidth(pathWidth);
    }

    @Override
    public void setPath(List<LatLng> latLngList) {
        // The list is copied, so later changes to the caller's list do not reach the drawn path.
        path.clear();
        // A null list is treated as empty: the old line is removed and the focus call below only
        // logs an error.
        if (latLngList != null) path.addAll(latLngList);
        // Drawing comes before the camera move; with an empty path, neither step moves the camera.
        drawPath();
        moveFocusToEndOfPath();
    }

    @Override
    public void moveFocusToStartOfPath() {
        if (path.isEmpty()) {
            logger.error("moveFocusToStartOfPath > empty path");
            return;
        }
        moveFocusTo(path.get(0));
    }

    @Override
    public void moveFocusToEndOfPath() {
        if (path.isEmpty()) {
            logger.error("moveFocusToEndOfPath > empty path");
            return;
        }
        moveFocusTo(path.get(path.size() - 1));
    }

    private void drawPath() {
        if (polyline != null) {
            // The old line is removed before a new one is added, so this controller never leaves
            // more than one line on the map.
            polyline.remove();
            polyline = null;
        }
        if (path.isEmpty()) return;
        logger.log("drawPath > " + path.size() + " points");
        polyline = map.addPolyline(new PolylineOptions()
                .addAll(path)
                .color(pathColor)
                .width(pathWidth));
    }

    private void moveFocusTo(LatLng latLng) {
        // moveCamera jumps without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }
}
