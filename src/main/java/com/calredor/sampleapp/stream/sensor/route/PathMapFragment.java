/*
 * Draws a route on a Google map and moves the camera to either end of it. onViewCreated asks for
 * the map asynchronously. Until onMapReady stores the map, setPath and the style setters only
 * update fields, and drawPath later draws from them. The path, color, width and zoom are state
 * shared by the setters, drawPath and moveFocusTo, and moving the focus before the map exists does
 * nothing. The host is told through onReadyForControl once the map is ready, so camera moves
 * belong after that call.
 */
package com.calredor.sampleapp.stream.sensor.route;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Map fragment that shows a route as one polyline. Once the map is ready it tells its host
 * activity (a {@link PathController}) that the path can be controlled; a path set before that is
 * kept and drawn when the map arrives.
 */
public class PathMapFragment extends SupportMapFragment implements PathControlListener, OnMapReadyCallback {
    private static final TaggedLogger logger = new TaggedLogger("PathMapFragmentLog");
    private static final float DEFAULT_ZOOM_LEVEL = 15f;
    private static final float DEFAULT_PATH_WIDTH = 8f;
    private GoogleMap map;
    private Polyline polyline;
    /**
     * The fragment owns this list. setPath copies the caller's points into it, so later changes to
     * the caller's list do not reach the map.
     */
    private final List<LatLng> path = new ArrayList<>();
    private int pathColor = Color.BLACK;
    private float pathWidth = DEFAULT_PATH_WIDTH;
    private float zoomLevel = DEFAULT_ZOOM_LEVEL;

    public static PathMapFragment newInstance() {
        return new PathMapFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requested once the view exists, so onMapReady runs later on the main thread with a
        // usable map.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        logger.log("onMapReady called");
        map = googleMap;
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The path is drawn before the host is notified, so a path set earlier is already on
        // screen when onReadyForControl runs.
        drawPath();
        if (getActivity() instanceof PathController) {
            ((PathController) getActivity()).onReadyForControl();
        } else logger.error("onMapReady > host is not a PathController");
    }

    @Override
    public void setPath(List<LatLng> latLngList) {
        path.clear();
        // A null list acts like an empty one: the old line is removed and nothing new is drawn.
        if (latLngList != null) path.addAll(latLngList);
        drawPath();
    }

    @Override
    public void setPathColor(int color) {
        pathColor = color;
        if (polyline != null) polyline.setColor(color);
    }

    @Override
    public void setPathWidth(float width) {
        pathWidth = width;
        if (polyline != null) polyline.setWidth(width);
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        // Only stored. The next move to the start or end uses it, and the camera does not move
        // now.
        this.zoomLevel = zoomLevel;
    }

    @Override
    public void moveFocusToStartOfPath() {
        if (!path.isEmpty()) moveFocusTo(path.get(0));
    }

    @Override
    public void moveFocusToEndOfPath() {
        // For three points this focuses index 2, the last one. An empty path leaves the camera
        // where it is.
        if (!path.isEmpty()) moveFocusTo(path.get(path.size() - 1));
    }

    private void drawPath() {
        // Without a map the path is only stored; onMapReady draws it.
        if (map == null) return;
        // Removing the previous polyline first keeps at most one line on the map for this
        // fragment.
        if (polyline != null) {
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
        if (map == null) {
            logger.error("moveFocusTo > map is not ready");
            return;
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }
}
