/*
 * Presenter for GPS sensors that turns every stored GeoPoint reading into a map coordinate and
 * posts the full list, oldest first, with no time-window filtering.
 */
package com.calredor.sampleapp.live.sensor.presenter;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.calredor.anyconnectsdk.sensor.apiv2.GeoPoint;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorData;
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GpsSensorDataPresenter extends BaseSensorDataPresenter<LatLng> {
    /**
     * Returns the same LiveData for the presenter's whole life.
     */
    public MutableLiveData<List<LatLng>> getData() {
        return data;
    }

    public GpsSensorDataPresenter(LifecycleOwner lifecycleOwner, String endPointId, SensorType sensorType)
    {
        super(lifecycleOwner, endPointId, sensorType);
    }

    @Override
    public void processDataAndPostToUi() {
        // Posts only between ON_CREATE and ON_DESTROY.
        if (isAlive) {
            List<LatLng> entries = convertToGraphEntries(sensorDataRepository.getData());
            logger.log("processDataAndPostToUi >> posting data of size = " + entries.size());
            data.postValue(entries);
        } else {
            logger.log("processDataAndPostToUi >> presenter owner is dead");
        }
    }

    /**
     * Every reading's value must be a GeoPoint, or the cast throws ClassCastException. Null or
     * empty input yields an empty list, which clears the map path.
     */
    private List<LatLng> convertToGraphEntries(List<SensorData> sensorData)
    {
        List<LatLng> entries = new ArrayList<>();
        if (sensorData != null && sensorData.size() > 0)
        {
            for (SensorData data : sensorData)
            {
                final GeoPoint geoPoint = (GeoPoint)data.getValue();
                LatLng entry = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
                entries.add(entry);
            }
        }
        return entries;
    }
}
