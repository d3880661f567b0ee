/*
 * Builds and tracks the imagers of a live view and decides when each one's output joins the shared
 * imager container that drives the UI. attachImager fills a map, keyed by type, endpoint and
 * source id, with stream imagers for each endpoint, plus sensor imagers in single-stream mode. It
 * then starts them all with this object as listener. onDataAvailable moves each reporting imager
 * into the container; another source from the same endpoint takes over that endpoint's source-0
 * stream slot, and GPS is held back until location data or another sensor shows up. The remove
 * methods stop imagers, drop them from the map and container, and update the UI counts.
 */
package com.calredor.sampleapp.live.imager.sourcing;

import static com.calredor.sampleapp.live.imager.sourcing.ImagerType.GpsSensor;
import static com.calredor.sampleapp.live.imager.sourcing.ImagerType.HumiditySensor;
import static com.calredor.sampleapp.live.imager.sourcing.ImagerType.PressureSensor;
import static com.calredor.sampleapp.live.imager.sourcing.ImagerType.Stream;
import static com.calredor.sampleapp.live.imager.sourcing.ImagerType.TemperatureSensor;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.anyconnectsdk.stream.streamsource.StreamSourceInfoController;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.customui.InfoToast;
import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.sensor.repository.SensorDataRepositoryPool;
import com.calredor.sampleapp.live.uiManager.UiState;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class ImagerProvider implements ImagerDataAvailabilityListener {

    @Inject
    TaggedLogger logger;

    @Inject
    ImagerContainer imagerContainer;

    @Inject
    UiState uiState;

    @Inject
    LiveViewState liveViewState;

    @Inject
    Context context;

    /**
     * A GPS imager that has reported but is not yet shown; it is added once location data exists
     * or a temperature, pressure or humidity imager reports.
     */
    private Imager gpsImager;
    /**
     * Holds every created imager under its getKey key; the remove methods stop each imager they
     * take out of this map.
     */
    private Map<String, Imager> imagerMap = new ConcurrentHashMap<>();
    /**
     * Set once a temperature, pressure or humidity imager has reported, which lets a later GPS
     * callback be shown without location data.
     */
    private boolean hasOtherSensors = false;

    @Inject
    public ImagerProvider() {
        LiveViewInjector.get().getLiveViewGraph().inject(this);
    }

    /**
     * Call after liveViewState holds the endpoint ids. Existing keys are not recreated, but start
     * is called again on every imager in the map.
     */
    public void attachImager() {
        addImagersToMap();
        scanImagersInMap();
    }

    private void scanImagersInMap() {
        for (String key : imagerMap.keySet()) {
            Imager imager = imagerMap.get(key);
            if (imager != null)
                imager.start(this);
        }
    }

    private void addImagersToMap() {
        // With two endpoints and single-stream mode off, this creates 26 stream imagers and no
        // sensor imagers.
        String[] endPointIds = liveViewState.getEndpointIds().toArray(new String[]{});
        for (int i = 0; i < endPointIds.length; i++) {
            attachStreamImagers(endPointIds[i]);
            if (liveViewState.isSingleStream()) //sensor imagers are only attached in case of single stream
                attachSensorImagers(endPointIds[i]);
        }
    }

    /**
     * One imager per sensor type, each keyed with the fixed source id 499 by the two-argument
     * addImager.
     */
    private void attachSensorImagers(String endPointId) {
        addImager(TemperatureSensor, endPointId);
        addImager(PressureSensor, endPointId);
        addImager(ImagerType.HumiditySensor, endPointId);
        addImager(GpsSensor, endPointId);
    }

    /**
     * Stream imagers for source ids 0 to 12; removeImagersFromMap clears an endpoint using the
     * same range.
     */
    private void attachStreamImagers(String endPointId) {
        addImager(Stream, endPointId, 0);
        addImager(Stream, endPointId, 1);
        addImager(Stream, endPointId, 2);
        addImager(Stream, endPointId, 3);
        addImager(Stream, endPointId, 4);
        addImager(Stream, endPointId, 5);
        addImager(Stream, endPointId, 6);
        addImager(Stream, endPointId, 7);
        addImager(Stream, endPointId, 8);
        addImager(Stream, endPointId, 9);
        addImager(Stream, endPointId, 10);
        addImager(Stream, endPointId, 11);
        addImager(Stream, endPointId, 12);
    }

    private void addImager(ImagerType imagerType, String endPointId) {
        // removeImagersFromMap and removeNonStreamImagersFromMap rebuild this same 499-based key
        // to find sensor imagers.
        String key = getKey(imagerType, endPointId, 499);
        if (imagerMap.containsKey(key)) {
            logger.log("addImager > imager already added. key = " + key);
            return;
        }
        Imager imager = Imager.newBuilder()
                .withEndpointId(endPointId)
                .withImagerType(imagerType)
                .build();
        imagerMap.put(key, imager);
    }

    private void addImager(ImagerType imagerType, String endPointId, int sourceId) {
        logger.log("addImager >> imagerType = " + imagerType.name() + ", endPointId = " + endPointId + ", sourceId = " + sourceId);
        // Repeated calls for the same type, endpoint and source are logged and ignored, so the
        // first imager is kept.
        String key = getKey(imagerType, endPointId, sourceId);
        if (imagerMap.containsKey(key)) {
            logger.log("addImager > imager already added. key = " + key);
            return;
        }

        Imager imager = Imager.newBuilder()
                .withEndpointId(endPointId)
                .withImagerType(imagerType)
                .withSourceId(sourceId)
                .build();
        imagerMap.put(key, imager);
    }

    private String getKey(ImagerType imagerType, String endPointId, int sourceId) {
        // Plain concatenation, e.g. Stream, "cam1" and 3 give "Streamcam13".
        return imagerType.name() + endPointId + sourceId;
    }


    @Override
    public void onDataAvailable(Imager imager) {
        // A report from any non-GPS sensor first releases a held GPS imager, so GPS lands in the
        // container just before that sensor.
        if (isSensorImagerOtherThanGps(imager.getImagerType())) {
            hasOtherSensors = true;
            if (gpsImager != null) {
                addImager(gpsImager);
                gpsImager = null;
            }
        }

        if (imager.getImagerType() == GpsSensor) {
            gpsImager = imager;
            // The count of location data decides whether GPS is shown now; with no data and no
            // other sensor seen yet, the imager stays pending in gpsImager.
            int size = SensorDataRepositoryPool.findOrCreateRepository(imager.getEndpointId(), SensorType.GEO_LOCATION).getData().size();
            if (size > 0) {
                addImager(gpsImager); //as soon as location data is available add it
                gpsImager = null;
            } else if (hasOtherSensors) {
                addImager(gpsImager); //location data is not available but other data is available - so add it
                gpsImager = null;
            }
        } else {
            logger.log("onDataAvailable >> got callback");
            // Streams and the non-GPS sensors go straight to the container.
            addImager(imager);
        }
    }

    private boolean isSensorImagerOtherThanGps(ImagerType imagerType) {
        return imagerType == TemperatureSensor || imagerType == HumiditySensor || imagerType == PressureSensor;
    }

    /**
     * synchronized, so two addImager calls on this provider run one at a time. Example for
     * endpoint A: source 0 reports and is appended; source 3 then takes that slot in place; source
     * 5 finds no source-0 slot and is appended; a late source 0 is dropped because A already has a
     * stream.
     */
    private synchronized void addImager(Imager imager) {
        if (imager.getImagerType() == Stream && imager.getSourceId() != 0) {
            // Counted before the duplicate and replace checks, so every non-zero stream source
            // that reports adds one, even when it fills an existing slot.
            liveViewState.connectedVideoStreamCount++;
        }

        if (imager.getImagerType() == Stream && imager.getSourceId() == 0) {
            if (isContainerHasAStreamImagerFromSameEndpoint(imager.getEndpointId()))
                return;
        }

        int replaceableIndex = findReplaceableImagerForStream(imager);
        // Replacing keeps the item count and refreshes only that position; appending grows the
        // count and signals a full UI state change.
        if (replaceableIndex != -1) {
            logger.log("addImager >> replacing imager. imagerType " + imager.getImagerType() + ", source id =" + imager.getSourceId());
            imagerContainer.setImager(replaceableIndex, imager);
            uiState.notifyUiDataChanged(replaceableIndex);
        } else {
            logger.log("addImager >> adding imager. imagerType " + imager.getImagerType() + ", source id =" + imager.getSourceId());
            imagerContainer.addImager(imager);
            uiState.increaseDataPointCount();
            uiState.notifyUiStateChanged();
        }
    }

    private boolean isContainerHasAStreamImagerFromSameEndpoint(String endpointId) {
        for (int i = 0; i < imagerContainer.getImagers().size(); i++) {
            Imager current = imagerContainer.getImagers().get(i);
            //a stream imager from the same endpoint is already in the container
            if (current.getImagerType() == Stream && current.getEndpointId().equals(endpointId))
                return true;
        }
        return false;
    }

    /**
     * Returns the first container index holding a source-0 stream from the same endpoint, or -1
     * for non-stream imagers or when there is no such slot.
     */
    private int findReplaceableImagerForStream(Imager imager) {
        if (imager.getImagerType() == Stream) {
            for (int i = 0; i < imagerContainer.getImagers().size(); i++) {
                Imager current = imagerContainer.getImager(i);
                //a stream imager with source id 0 from the same endpoint can be replaced
                if (current != null && current.getImagerType() == Stream && current.getSourceId() == 0 &&
                        (current.getEndpointId().equals(imager.getEndpointId()))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Remove the imager from Map and it's items from the container by endpoint id
     *
     * @param endpointId
     */
    public void removeImagers(String endpointId) {
        logger.log("removeImagers >> endpointId = " + endpointId);
        //imager from container
        int removedCount = imagerContainer.removeImagers(endpointId);
        // In single-stream mode the sensor imagers of every endpoint, not just this one, are
        // stopped and dropped from the map.
        if (liveViewState.isSingleStream()) {
            stopImagersExceptStreamImagers();
            removeNonStreamImagersFromMap();
        }
        //update ui
        uiState.decreaseDataPointCountBy(removedCount);
        uiState.notifyUiStateChanged();

        // Stops and removes stream sources 0–12 and the four sensor keys of this endpoint, then
        // drops the endpoint's location repository.
        removeImagersFromMap(endpointId);
        SensorDataRepositoryPool.remove(endpointId, SensorType.GEO_LOCATION);
    }

    private void removeImagersFromMap(String endpointId) {
        //remove from map - all stream imagers from endpoint
        for (int sourceId = 0; sourceId <= 12; sourceId++) {
            Imager streamImager = imagerMap.remove(getKey(Stream, endpointId, sourceId));
            if (streamImager != null)
                streamImager.stop();
        }

        //remove sensor imagers
        Imager temperatureSensorImager = imagerMap.remove(getKey(TemperatureSensor, endpointId, 499));
        Imager pressureSensorImager = imagerMap.remove(getKey(PressureSensor, endpointId, 499));
        Imager humidityImager = imagerMap.remove(getKey(ImagerType.HumiditySensor, endpointId, 499));
        Imager gpsImager = imagerMap.remove(getKey(GpsSensor, endpointId, 499));
        if (temperatureSensorImager != null) temperatureSensorImager.stop();
        if (pressureSensorImager != null) pressureSensorImager.stop();
        if (humidityImager != null) humidityImager.stop();
        if (gpsImager != null) gpsImager.stop();

        logger.log("removeImagersFromMap >> " + temperatureSensorImager + " " + pressureSensorImager + " " + humidityImager + " " + gpsImager);

    }

    /**
     * Clears the sensor imagers of every endpoint and resets the GPS hold state; stream imagers
     * stay in both the map and the container.
     */
    public void removeImagersExceptStreamImagers() {
        stopImagersExceptStreamImagers();
        gpsImager = null;
        hasOtherSensors = false;
        removeNonStreamImagersFromMap();
        int removedCount = imagerContainer.removeImagersExceptStreamImagers();
        uiState.decreaseDataPointCountBy(removedCount);
        uiState.notifyUiStateChanged();
    }

    private void removeNonStreamImagersFromMap() {
        // Keys are collected first and removed in a second loop, rebuilt with source id 499 to
        // match how sensor imagers were keyed.
        List<String> keySet = new ArrayList<>();
        for (Imager imager : imagerMap.values()) {
            if (imager.getImagerType() != Stream) {
                keySet.add(getKey(imager.getImagerType(), imager.getEndpointId(), 499));
            }
        }
        for (String key : keySet) {
            logger.log("removing image from map with key = " + key);
            imagerMap.remove(key);
        }
    }

    private void stopImagersExceptStreamImagers() {
        Imager[] imagers = imagerMap.values().toArray(new Imager[]{});
        for (int i = 0; i < imagers.length; i++) {
            if (imagers[i].getImagerType() != Stream) {
                imagers[i].stop();
            }
        }
    }

    /**
     * If no stream remains, the live view ends. Otherwise the user is told which source went away,
     * and the map entry is replaced by a new imager with the same endpoint and source id, started
     * so its later data comes through onDataAvailable again.
     */
    public void removeStreamImager(String endpointId, int sourceId) {
        int removedCount = imagerContainer.removeStreamImager(endpointId, sourceId);
        if (!imagerContainer.hasAnyStreamImager()) {
            finishLiveView();
        } else {
            String sourceName = StreamSourceInfoController.getSourceName(endpointId, sourceId);

            // Uses a generic message when no name is known for the source.
            String toastMessage = sourceName != null ?
                    String.format(Supplier.getString(R.string.streamSourceRemoved), sourceName) :
                    Supplier.getString(R.string.aStreamSourceIsRemoved);

            InfoToast.makeText(context.getApplicationContext(), toastMessage, Toast.LENGTH_LONG).show();

            String key = getKey(Stream, endpointId, sourceId);
            //update ui
            uiState.decreaseDataPointCountBy(removedCount);
            uiState.notifyUiStateChanged();

            Imager imager = imagerMap.get(key);
            if (imager != null) {
                imager.stop();
                Imager fakeImager = Imager.newBuilder().withEndpointId(endpointId).withImagerType(Stream).withSourceId(sourceId).build();
                imagerMap.put(key, fakeImager);
                fakeImager.start(this);
            }
        }
    }

    private void finishLiveView() {
        // Only an Activity context can be finished; with any other context no message is shown and
        // the view stays open.
        if (context instanceof Activity) {
            InfoToast.makeText(context.getApplicationContext(), Supplier.getString(R.string.noAvailableStreamSource), Toast.LENGTH_LONG).show();
            ((Activity) context).finish();
        }
    }
}
