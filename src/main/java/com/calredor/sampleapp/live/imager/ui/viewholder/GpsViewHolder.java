/*
 * Shows an imager endpoint's GPS path on a Google map inside a list item. The constructor drives
 * the MapView lifecycle itself and requests the map asynchronously. Each bind resets the path when
 * the endpoint changes, replaces the presenter, observes its data and registers for timeline and
 * pause events. The path lives in pathData, shared by the observer, the geocoding fallback and
 * onMapReady, so data that arrives before the map is ready is still drawn once it is. When no path
 * exists, the endpoint's city and country are geocoded to show a single default point.
 */
package com.calredor.sampleapp.live.imager.ui.viewholder;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.calredor.access.EndpointInfo;
import com.calredor.anyconnectsdk.CalreDorSDKException;
import com.calredor.anyconnectsdk.endpoint.api.EndpointInfoApi;
import com.calredor.anyconnectsdk.endpoint.api.EndpointInfoListener;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.live.LiveViewActivity;
import com.calredor.sampleapp.live.imager.sourcing.Imager;
import com.calredor.sampleapp.live.imager.sourcing.ImagerEventListener;
import com.calredor.sampleapp.live.recording.TimeLineEventListenerController;
import com.calredor.sampleapp.live.recording.TimelineEventListener;
import com.calredor.sampleapp.live.sensor.presenter.GpsSensorDataPresenter;
import com.calredor.sampleapp.live.sensor.repository.SensorDataRepositoryPool;
import com.calredor.sampleapp.live.sensor.route.MapStateController;
import com.calredor.sampleapp.live.sensor.route.PathControlListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GpsViewHolder extends BaseViewHolder implements
        OnMapReadyCallback,
        ImagerEventListener,
        TimelineEventListener {
    private static final TaggedLogger logger = new TaggedLogger("liveViewLog.GPS");
    private MapView mapView;
    /**
     * Stays null until onMapReady runs; bindView uses that to tell whether there is a map to
     * clear.
     */
    GoogleMap map;
    private String endpointId;
    private GpsSensorDataPresenter presenter;
    private PathControlListener pathControlListener;
    /**
     * Holds the latest path so it survives until a MapStateController exists to draw it.
     */
    private List<LatLng> pathData = new ArrayList<>();

    public GpsViewHolder(View cameraView) {
        super(cameraView);
        mapView = cameraView.findViewById(R.id.mapView);
        // The overlay covers the map, so its touches are routed to the base handler to keep
        // recording touch-down points; that handler returns false, so the event still passes on.
        cameraView.findViewById(R.id.overlay).setOnTouchListener((v, event) -> {
            return GpsViewHolder.super.onTouch(v, event);
        });
        // MapView only renders after lifecycle calls are forwarded to it; here they are made once
        // with no saved state, since the holder is not tied to a lifecycle.
        mapView.onCreate(null);
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    @Override
    public void bindView(Imager imager, int position) {
        super.bind(imager, position);
        // endpointId starts null, so the first bind always counts as new. For example, rebinding
        // from endpoint A to B clears the stored path and map, and getMapAsync re-runs onMapReady,
        // whose setGpsPath finds the path empty and falls back to the default location.
        if (!imager.getEndpointId().equals(endpointId)) {//new binding
            endpointId = imager.getEndpointId();
            if (map != null) {//clear path data as source is changed
                pathData.clear();
                map.clear();
                mapView.getMapAsync(this);
            }
        }
        // The order matters: startDataSync needs the presenter just made, and the pause and resume
        // callbacks reach that same presenter.
        preparePresenter();
        startDataSync();
        handlePauseResume();
        TimeLineEventListenerController.get().register(this);
    }

    @Override
    public String getViewKey() {
        // The key joins the endpoint id with the sensor type's string form.
        return imager.getEndpointId() + SensorType.GEO_LOCATION;
    }

    private void handlePauseResume() {
        imager.setImagerEventListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        logger.log("onMapReady called");
        MapsInitializer.initialize(itemView.getContext().getApplicationContext());
        this.map = googleMap;
        // A no-op click listener, so taps on the map trigger nothing.
        googleMap.setOnMapClickListener(latLng -> {
            //do nothing
        });
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The path controller is created only here, so until the first onMapReady, setPathOnMap
        // just logs and the data waits in pathData.
        pathControlListener = new MapStateController(map, ContextCompat.getColor(mapView.getContext(), R.color.pathColorOnMap));
        setGpsPath();
    }

    private void setGpsPath() {
        // An empty path falls back to the geocoded default; otherwise the stored path is drawn
        // once a controller exists.
        if (pathData.size() == 0) showDefaultLocation();
        else if (pathControlListener != null) pathControlListener.setPath(pathData);
    }

    private void showDefaultLocation() {
        EndpointInfoApi.get().getEndPointInfo(imager.getEndpointId(), new EndpointInfoListener() {
            @Override
            public void onFoundEndPointInfo(EndpointInfo endpointInfo) {
                String address = endpointInfo.getCity() + ", " + endpointInfo.getCountry();
                // If city and country are both empty, the joined text is just the separator and no
                // lookup is made.
                if (!address.equals(", ")) {
                    getLocationFromAddress(address, location -> {
                        if (location != null) {
                            // Checked again because the observer may have filled the path while
                            // geocoding ran; real data is never overwritten by the default point.
                            if (pathData.size() == 0) {
                                pathData.add(location);
                                setPathOnMap();
                            } else
                                logger.log("path data already have something to show. skipping setting default location");
                        } else logger.error("no default location found for camera");
                    });
                }
            }

            @Override
            public void onError(CalreDorSDKException error) {
                logger.error(error.getLocalizedMessage());
            }
        });
    }

    private void preparePresenter() {
        logger.log("preparePresenter > endpointId = " + imager.getEndpointId());
        // The previous presenter is torn down first, so a holder keeps at most one presenter
        // across rebinds.
        if (presenter != null) {
            presenter.lifeDestroyed();
            presenter = null;
        }
        // Without a LifecycleOwner context the presenter stays null, and data sync plus pause and
        // resume handling then do nothing beyond logging.
        if (itemView.getContext() instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) itemView.getContext();
            presenter = new GpsSensorDataPresenter(lifecycleOwner, imager.getEndpointId(), SensorType.GEO_LOCATION);
        } else {
            logger.error("preparePresenter > failed due to context is not life cycle owner");
        }
    }

    private void startDataSync() {
        if (presenter != null) {
            // The observer is tied to the activity's lifecycle, and each bind attaches it to the
            // newly made presenter's data.
            presenter.getData().observe((LiveViewActivity) itemView.getContext(), latLngs -> {
                // A non-empty list replaces the stored path and redraws it; an empty list triggers
                // the default-location lookup instead.
                if (latLngs.size() > 0) {
                    storePathData(latLngs);
                    setPathOnMap();
                } else {
                    showDefaultLocation();
                    logger.log("empty LatLng list");
                }
            });
        }
    }

    private synchronized void setPathOnMap() {
        Gui.get().run(() -> {
            if (pathControlListener != null) {
                logger.log("setting path on map");
                pathControlListener.setPath(pathData);
            } else logger.error("mapStateController is null");
        });
    }

    private void storePathData(List<LatLng> latLngs) {
        logger.log("saveDataForUseAfterMapIsReady called");
        // Clearing first makes each update replace the path rather than append to it.
        pathData.clear();
        pathData.addAll(latLngs);
    }

    public void getLocationFromAddress(String strAddress, GeoLocationListener listener) {
        Geocoder coder = new Geocoder(itemView.getContext());
        // Geocoder.getFromLocationName blocks while it resolves, so it runs inside Executor.ex
        // rather than inline.
        Executor.ex(() -> {
            try {
                // Asks for at most one match. A null or empty result, a null first entry or an
                // IOException each report null, so the listener hears exactly one outcome for
                // these paths.
                List<Address> address = coder.getFromLocationName(strAddress, 1);
                if (address == null || address.size() == 0) {
                    Gui.get().run(() -> listener.onLocationResolved(null));
                } else {
                    Address location = address.get(0);
                    if (location != null) {
                        Gui.get().run(() -> listener.onLocationResolved(new LatLng(location.getLatitude(),
                                location.getLongitude())));
                    } else {
                        Gui.get().run(() -> listener.onLocationResolved(null));
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                Gui.get().run(() -> listener.onLocationResolved(null));
            }
        });
    }

    @Override
    public void onNewRecordingAvailable() {
    }

    @Override
    public void onTimeSelected(long selectedTime) {
        // Old overlays are cleared before the switch; the presenter's observed data then redraws
        // the path for the chosen time.
        if (map != null) {
            map.clear();
        }
        if (presenter != null)
            this.presenter.changeToTime(selectedTime);
    }

    @Override
    public void onLiveSelected() {
        if (presenter != null) {
            // -1 is the value passed to return the presenter to live data.
            this.presenter.changeToTime(-1);
        }
    }

    @Override
    public void onChangeSpeed(float speed) {
    }

    @Override
    public void onSeekBy(int millis) {

    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.lifeDestroyed();
            presenter = null;
        }
        // Resets the pooled repository for this endpoint's geolocation to -1, the same value used
        // for live, so it is not left on a selected time.
        SensorDataRepositoryPool.findOrCreateRepository(imager.getEndpointId(), SensorType.GEO_LOCATION).changeToTime(-1);
    }

    @Override
    public void onImagerPause() {
        if (presenter != null) {
            // Pause stops the presenter's sync timer, and resume starts it again.
            presenter.stopSyncTimer();
        } else logger.error("GpsViewHolder >> onImagerPause > presenter is null");
    }

    @Override
    public void onImagerResume() {
        if (presenter != null) {
            presenter.startSyncTimer();
        } else logger.error("GpsViewHolder >> onImagerResume > presenter is null");
    }

    @Override
    public void onImagerStop() {
        if (presenter != null) {
            // Stop tears the presenter down but keeps the field, unlike onDestroy; the next
            // bindView replaces it in preparePresenter.
            presenter.lifeDestroyed();
        } else logger.error("GpsViewHolder >> onImagerStop > presenter is null");
    }

    /**
     * Receives the geocoded point, or null when the address could not be resolved.
     */
    private interface GeoLocationListener {
        void onLocationResolved(LatLng location);
    }
}
