/*
 * Fetches sensor samples for an endpoint over a time window, page by page, and gives the parsed
 * list to the caller's listener. Each request is keyed by endpoint, type name, end time and start
 * time, and the key maps to that listener and to a list that grows page by page. One access-layer
 * listener receives every page, rebuilds the key and appends the parsed samples. It then either
 * requests the next page or, when no continuation token remains, delivers the list and drops both
 * entries. A parse failure reports malformed data for the window instead.
 */
package com.calredor.anyconnectsdk.sensor.apiv2;

import android.text.TextUtils;

import com.calredor.access.Access;
import com.calredor.access.SensorReportsResponse;
import com.calredor.access.SensorSample;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SensorDataApi {

    private static SensorDataApi sensorDataApi;
    private static final int PAGE_SIZE = 100;

    private TaggedLogger logger = new TaggedLogger("SensorDataApi");
    private ConcurrentHashMap<String, SensorDataListener> dataListenerHashMap = new ConcurrentHashMap<>();
    /**
     * Samples gathered for each pending key; its listener sits under the same key in
     * dataListenerHashMap until delivery or a malformed-data report.
     */
    private ConcurrentHashMap<String, List<SensorData>> dataPool = new ConcurrentHashMap<>();

    public SensorDataApi() {
        // Field initializers run before this constructor body, so sensorSamplesListener is already
        // set when it is registered here.
        CalreDorApi.get().getAccess().RegisterSensorSamplesListener(this.sensorSamplesListener);
    }

    public static SensorDataApi get() {
        if (sensorDataApi == null) {
            sensorDataApi = new SensorDataApi();
        }
        return sensorDataApi;
    }

    public void getDataOfLastNSeconds(String endpointId, SensorType sensorType, int noOfSeconds, SensorDataListener responseDataListener) {
        long toTime = System.currentTimeMillis();
        // 1000L makes the multiplication long, so large second counts cannot overflow int; 30
        // seconds with toTime 100000 gives fromTime 70000.
        long fromTime = toTime - (noOfSeconds * 1000L);
        // Part order must match the key the response listener builds (endpoint, type, to, from),
        // or the reply will not find this listener.
        String key = endpointId + sensorType.name() + toTime + fromTime;
        logger.log("getDataOfLastNSeconds > key = " + key);

        // Stored before the request goes out so any reply finds them.
        dataListenerHashMap.put(key, responseDataListener);
        dataPool.put(key, new ArrayList<>());
        // An empty continuation token requests the first page.
        callApi(endpointId, sensorType.name(), "", Long.toString(fromTime), Long.toString(toTime));
    }

    public void getData(String endpointId, SensorType sensorType, long fromTime, long toTime, SensorDataListener responseDataListener) {
        // Equal or reversed bounds, such as 5000 to 5000, are answered at once with an empty list
        // and no request is made.
        if (toTime <= fromTime) {
            logger.error("Invalid toTime and fromTime range. toTime must be greater than fromTime. Returning empty data set");
            responseDataListener.onDataAvailable(new ArrayList<>());
            return;
        }
        String key = endpointId + sensorType.name() + toTime + fromTime;
        logger.log("getDataOfLastNSeconds > key = " + key);

        dataListenerHashMap.put(key, responseDataListener);
        dataPool.put(key, new ArrayList<>());
        callApi(endpointId, sensorType.name(), "", Long.toString(fromTime), Long.toString(toTime));
    }

    private void callApi(String endpointId, String sensorType, String continuationToken, String fromDate, String toDate) {
        logger.log("callApi >> with continuationToken = " + continuationToken);
        CalreDorApi.get().getAccess().getSensorSamples(endpointId,
                PAGE_SIZE,
                sensorType,
                continuationToken,
                fromDate,
                toDate);
    }

    private Access.SensorSamplesListener sensorSamplesListener = ((requestId, endPointId, sensorReportType, response) -> {
        if (response != null) {
            // Relies on the response echoing the from and to strings that were sent, so this key
            // matches the stored one.
            String key = endPointId + sensorReportType + response.getToDate() + response.getFromDate();
            logger.log("onReceiveSensorSamples > key = " + key);
            try {
                // The parser's malformed-data exception passes through this call to the catch
                // below.
                addResponseDataToDataPool(key, sensorReportType, response);
                if (TextUtils.isEmpty(response.getContinuationToken())) {
                    giveResponseCallback(key);
                } else {
                    // The same window strings go back out so the next page lands under the same
                    // key.
                    callApi(endPointId, sensorReportType, response.getContinuationToken(), response.getFromDate(), response.getToDate());
                }
            } catch (Exception e) {
                e.printStackTrace();
                giveMalformedDataResponseCallback(key, endPointId, sensorReportType, response.getFromDate(), response.getToDate());
            }
        } else {
            logger.error("Received null response from Access");
        }
    });

    /**
     * Delivers once, then removes both entries, so a later reply under the same key only logs an
     * error.
     */
    private void giveResponseCallback(String key) {
        SensorDataListener listener = dataListenerHashMap.get(key);
        List<SensorData> sensorData = dataPool.get(key);
        if (listener != null && sensorData != null) {
            logger.log("giveResponseCallback >> sensorData size = " + sensorData.size());
            listener.onDataAvailable(sensorData);
            dataListenerHashMap.remove(key);
            dataPool.remove(key);
        } else {
            logger.error("giveResponseCallback >> listener null? -> " + (listener == null) + ", sensorData null? ->" + (sensorData == null));
        }
    }

    private void giveMalformedDataResponseCallback(String key, String endPointId, String sensorReportType, String fromTime, String toTime) {
        SensorDataListener listener = dataListenerHashMap.get(key);
        List<SensorData> sensorData = dataPool.get(key);
        if (listener != null && sensorData != null) {
            logger.log("giveResponseCallback >> sensorData size = " + sensorData.size());
            listener.onReceiveMalformedData(endPointId, SensorType.valueOf(sensorReportType), fromTime, toTime);
            dataListenerHashMap.remove(key);
            dataPool.remove(key);
        } else {
            logger.error("giveResponseCallback >> listener null? -> " + (listener == null) + ", sensorData null? ->" + (sensorData == null));
        }
    }

    private void addResponseDataToDataPool(String key, String sensorType, SensorReportsResponse response) throws Exception {
        List<SensorData> sensorData = dataPool.get(key);

        try {
            // An unknown type name throws IllegalArgumentException here; it is logged and
            // swallowed, so the page adds nothing.
            SensorType sensorTypeEnum = SensorType.valueOf(sensorType);
            if (sensorData != null && response != null) {
                for (SensorSample sensorSample : response.getData()) {
                    HashMap<String, String> map = SensorDataParser.parseRawData(sensorSample.getSensorData());
                    if (sensorTypeEnum == SensorType.GEO_LOCATION) {
                        sensorData.addAll(SensorDataParser.parseGpsSample(map));
                    } else {
                        sensorData.addAll(SensorDataParser.parseSensorSample(map, sensorTypeEnum));
                    }
                }
            }
        } catch (NullPointerException | IllegalArgumentException e) {
            e.printStackTrace();
            logger.error(e);
        }
    }
}
